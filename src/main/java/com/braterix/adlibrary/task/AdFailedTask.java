/*
 * Keeps failed HTTP requests as a list of objects in a cache file and replays them. put appends a
 * request, and uploadFailedTask starts a replay pass that takes the head of the stored list,
 * removes it, resends it on a single worker thread and then schedules the next one. A pass ends
 * when the list is empty, taskRunning is cleared, or three resends in it have failed; a failed
 * resend is appended back to the end of the list. put, saveTask and removeTask read and rewrite
 * the file while holding the instance lock.
 */
package com.braterix.adlibrary.task;

import android.content.Context;

import com.braterix.adlibrary.util.AdLog;
import com.braterix.adlibrary.util.FileUtil;
import com.braterix.adlibrary.util.HttpUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdFailedTask {
    private static final String FAILED_TASK_CACHE_NAME = "failed_task.task";
    private static final String TAG = "AdFailedTask";

    /**
     * A single thread means stored requests are resent one at a time, in list order.
     */
    private ExecutorService mFixedThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ad_failed_event" + System.currentTimeMillis());
        }
    });
    /**
     * Holds the application context, which every read and write of the cache file uses.
     */
    private static Context sContext;

    /**
     * 单例实现
     */
    private AdFailedTask() {

    }

    private static class SingleHolder {
        private static final AdFailedTask mAdFailedTask = new AdFailedTask();
    }

    public static AdFailedTask getInstant(Context context) {
        sContext = context.getApplicationContext();
        return SingleHolder.mAdFailedTask;
    }

    /**
     * True while a replay pass is active; it keeps uploadFailedTask from starting a second pass.
     */
    private final AtomicBoolean taskRunning = new AtomicBoolean(false);
    /**
     * Counts failed resends in the current pass and is reset when a new pass starts.
     */
    private final AtomicInteger taskFailedCount = new AtomicInteger(0);

    /**
     * Entries are matched by their random id in removeTask, so two requests with the same URL and
     * body stay distinct.
     */
    private static class FailedHttpTask implements Serializable {
        String url;
        HashMap<String, String> header;
        String param;
        boolean isPost;
        String id = UUID.randomUUID().toString();

        public FailedHttpTask(String url, HashMap<String, String> header, String param, boolean isPost) {
            this.url = url;
            this.header = header;
            this.param = param;
            this.isPost = isPost;
        }
    }

    /**
     * Reads the list, deletes the entry with the same id and writes the list back; breaking right
     * after the removal keeps the loop from going on over the changed list, and nothing is written
     * when no entry matches.
     */
    private synchronized void removeTask(FailedHttpTask task) {
        List<FailedHttpTask> failedHttpTasks = (List<FailedHttpTask>) FileUtil.getObject(sContext,
                FAILED_TASK_CACHE_NAME);
        if (failedHttpTasks != null) {
            for (FailedHttpTask i : failedHttpTasks) {
                if (i.id.equals(task.id)) {
                    failedHttpTasks.remove(i);
                    AdLog.log(TAG, "removeTask:" + task.url);
                    FileUtil.saveObject(sContext, FAILED_TASK_CACHE_NAME, failedHttpTasks);
                    break;
                }
            }
        }
    }

    /**
     * Appending puts a failed request behind all the others, so it is tried again only after them;
     * nothing is saved if the file holds no list.
     */
    private synchronized void saveTask(FailedHttpTask task) {
        List<FailedHttpTask> failedHttpTasks = (List<FailedHttpTask>) FileUtil.getObject(sContext,
                FAILED_TASK_CACHE_NAME);
        if (failedHttpTasks != null) {
            failedHttpTasks.add(task);
            FileUtil.saveObject(sContext, FAILED_TASK_CACHE_NAME, failedHttpTasks);
        }
    }

    private void taskFailed() {
        // After the third failed retry the pass stops. The counter is reset when a new pass
        // starts.
        if (taskFailedCount.incrementAndGet() == 3) {
            taskRunning.set(false);
        }
        AdLog.log(TAG, "taskFailed  failed count :" + taskFailedCount.get());
    }

    private void executeFailTask() {
        List<FailedHttpTask> failedHttpTasks = (List<FailedHttpTask>) FileUtil.getObject(sContext,
                FAILED_TASK_CACHE_NAME);
        // Clears the flag as well, so a later uploadFailedTask can start a new pass after the list
        // ran empty.
        if (!taskRunning.get() || failedHttpTasks == null || failedHttpTasks.size() <= 0) {
            taskRunning.set(false);
            return;
        }
        // Always the head: the previous entry was removed before it was sent, so each step moves
        // on to the next one.
        final FailedHttpTask task = failedHttpTasks.get(0);
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the flag can be cleared between scheduling
                // and running.
                if (taskRunning.get()) {
                    // Removal comes before the send, so a failing request is appended again at the
                    // tail by saveTask rather than left at the head.
                    removeTask(task);
                    executeHttpTask(task);
                    executeFailTask();
                }
            }
        });
    }

    private void executeHttpTask(final FailedHttpTask task) {
        AdLog.log(TAG, "executeHttpTask :" + task.url);
        if (task.isPost) {
            HttpUtils.getInstance().postURLResponse(task.url, task.header, task.param.getBytes(), new HttpUtils.IWebCallback() {
                @Override
                public void onCallback(int responseCode, String responseBody, Map<String, List<String>> responseHeaders,
                                       byte[] responseContent) {
                    // Any response other than 200 puts the request back in the list and counts
                    // toward the limit of three.
                    if (responseCode != HttpURLConnection.HTTP_OK) { //失败
                        saveTask(task);
                        taskFailed();
                    }
                }
            });
        } else {
            HttpUtils.getInstance().getURLResponse(task.url, task.header, new HttpUtils.IWebCallback() {
                @Override
                public void onCallback(int responseCode, String responseBody, Map<String, List<String>> responseHeaders,
                                       byte[] responseContent) {
                    if (responseCode != HttpURLConnection.HTTP_OK) { //失败
                        saveTask(task);
                        taskFailed();
                    }
                }
            });
        }
    }

    /**
     * Each call gets a fresh UUID and, when the file holds no list yet, a new list is created and
     * saved.
     */
    public synchronized void put(String url, HashMap<String, String> header, String param, boolean isPost) {
        FailedHttpTask task = new FailedHttpTask(url, header, param, isPost);
        List<FailedHttpTask> failedHttpTasks = (List<FailedHttpTask>) FileUtil.getObject(sContext,
                FAILED_TASK_CACHE_NAME);
        if (failedHttpTasks == null) {
            failedHttpTasks = new ArrayList<>();
        }
        if (!failedHttpTasks.contains(task)) {
            failedHttpTasks.add(task);
            AdLog.log(TAG, "put: -->" + task.url);
            AdLog.log(TAG, "failedHttpTasks size-->" + failedHttpTasks.size());
            FileUtil.saveObject(sContext, FAILED_TASK_CACHE_NAME, failedHttpTasks);
        }
    }

    /**
     * Starts a pass only when none is running: the failure count is reset and the flag set before
     * the first step; calls made during a pass return at once.
     */
    public synchronized void uploadFailedTask() {
        if (!taskRunning.get()) {
            taskFailedCount.set(0);
            taskRunning.set(true);
            executeFailTask();
        }
    }

}
