/*
 * Fetches the list of free network BSSIDs on a background thread and passes it, possibly null, to
 * a FreeListListener on the main thread. Each startRefresh creates a FreeListTask, adds it to
 * tasks and queues it. The first task that gets a non-null list cancels every other task in the
 * list and clears it. isFetching and hasFreeResult are public flags written from the worker
 * thread. stopRefresh cancels only the latest task and drops the context, after which startRefresh
 * does nothing.
 */
package com.braterix.wifi.sdk.lib.connectui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.braterix.wifi.sdk.lib.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import www.yiba.com.analytics.YibaEvent;
import www.yiba.com.wifisdk.utils.WifiUtils;

public class FreeWifiPresenter {
    /**
     * Static, so tasks from every presenter instance share one worker thread and run one after
     * another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private FreeListTask task;

    /**
     * Each started task is added here; the list is cleared only when a task gets a non-null
     * result.
     */
    private List<FreeListTask> tasks;

    private FreeListListener listener;

    public boolean isFetching = false;
    public boolean hasFreeResult = false;

    public FreeWifiPresenter(Context context, FreeListListener listener) {
        this.context = context;
        this.listener = listener;
        tasks = new ArrayList<>();
    }

    public void startRefresh() {
        if (context != null) {
            task = new FreeListTask(context, listener);
            tasks.add(task);
            // executeOnExecutor is available from API 11; older versions use the default execute.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(executor, "");
            } else {
                task.execute("");
            }
            LogUtil2.log("alex getFreeList 开始刷新free" + " : " );
            YibaEvent.getInstance().event(context, "request_free");
        }
    }

    public void stopRefresh() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (context != null) {
            context = null;
        }
    }

    private class FreeListTask extends AsyncTask<String, Object, List<String>> {

        /**
         * Weak references let the context and listener be collected while a task waits, and each
         * use checks for null.
         */
        private WeakReference<FreeListListener> listenerRef;

        private WeakReference<Context> contextRef;

        public FreeListTask(Context context, FreeListListener listener) {
            contextRef = new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);
        }

        protected List<String> fetchFreeBssids(String... p) {
            try {
                if (contextRef.get() != null) {
                    isFetching = true;
                    List<String> bssids = WifiUtils.getFreeBssids(contextRef.get(), "FreeWifi_Presenter", 1, 0);
                    isFetching = false;
                    // A null result, including the one returned after a caught exception, cancels
                    // nothing and leaves hasFreeResult as it was.
                    if (bssids != null) {
                        hasFreeResult = true;
                        // 已拿到结果，取消其余的请求
                        for (FreeListTask task : tasks) {
                            if (task != this) {
                                task.cancel(true);
                            }
                        }
                        tasks.clear();
                    }
                    return bssids;
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread. A cancelled task goes to onCancelled instead, so it delivers
         * nothing.
         */
        protected void deliverResult(List<String> bssids) {
            super.onPostExecute(bssids);
            if (listenerRef.get() != null) {
                listenerRef.get().getFreeList(bssids);
            }
        }

        @Override
        protected List<String> doInBackground(String... p) {
            return fetchFreeBssids(p);
        }

        @Override
        protected void onPostExecute(List<String> bssids) {
            deliverResult(bssids);
        }

    }
}
