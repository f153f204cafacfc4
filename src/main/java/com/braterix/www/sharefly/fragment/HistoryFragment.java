/*
 * Keeps the file-transfer history list. It loads messages from the database when the view is
 * created, then updates them from three RxBus channels. "adddownload" carries a JSON array of file
 * URLs, and each URL is fetched by its own SingleDownLoadThread into a folder named after its
 * extension. "upload" and "download" each carry one transfer as JSON; it becomes a ChatMessage
 * that is merged into the list by msgId. Any parse failure reloads the list from the database.
 * Channels are registered in onCreateView and unregistered in onDestroy.
 */
package com.braterix.www.sharefly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.adapter.HistoryListAdapter;
import com.braterix.www.sharefly.base.BaseFragment;
import com.braterix.www.sharefly.download.SingleDownLoadThread;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.DataList;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.RxBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HistoryFragment extends BaseFragment {

    private HistoryListAdapter historyListAdapter;
    /**
     * Set in onCreateView; the adddownload handler scrolls it back to the top.
     */
    public static ListView historyListView;
    /**
     * Shown rows; ids holds their msgIds in the same order.
     */
    List<ChatMessage> messages = new DataList<>();
    List<ChatMessage> cacheMessage = new ArrayList<>();
   /**
    * Same index as messages, so ids.indexOf(msgId) gives the position of that message.
    */
   private List<String> ids = new ArrayList<>();
   private Observable<String> adddownload;
   private Observable<String> clentmockdownload;
   private Observable<String> download;

    /**
     * Created in onCreateView before the channels are registered, because both transfer handlers
     * lock it.
     */
    ReentrantLock rl ;
    private void initTransList() {
        // The returned observable is kept because unregistering needs the same instance.
        adddownload = RxBus.get().register("adddownload", String.class);

        adddownload .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {
                HistoryListAdapter.flag = true;
                // The JSON array starts at the first '['; for example "x[\"u\"]" leaves "[\"u\"]".
                String downloadFles = s.substring(s.indexOf("["), s.length());
                try {
                    JSONArray arr = new JSONArray(downloadFles);
                    for (int i = 0; i < arr.length(); i++) {
                        String url = arr.getString(i);
                        // The file name is the text after the last '/'.
                        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                        // Index just past "filePath="; if the marker is absent, indexOf gives -1,
                        // so pathStart is 8.
                        int pathStart = url.indexOf("filePath=") + "filePath=".length();
                        LogUtil.i("对方分享的文件地址："+url);
                        // Folder named after the extension: for "a.pdf" it is SAVAPATH_DIR +
                        // "pdf"; a name with no dot gives 0 from lastIndexOf + 1, so the whole
                        // name is used.
                        String saveFileDir = Constant.SAVAPATH_DIR + fileName.substring(fileName.lastIndexOf(".") + 1);

                        String saveFileLocalPath;

                        // 如果是安装包
                        if (url.endsWith("base.apk")) {
                            // For a URL ending ".../com.x/base.apk", realURL ends "/com.x" and the
                            // file is saved as "com.x.apk" under the apk folder, instead of every
                            // package being saved as base.apk.
                            String realURL = url.substring(0, url.lastIndexOf("/"));
                            String realName = realURL.substring(realURL.lastIndexOf("/") + 1, realURL.length()) + ".apk";
                            saveFileLocalPath = Constant.SAVAPATH_DIR +fileName.substring(fileName.lastIndexOf(".")+1)+"/"+ realName;
                        } else {
                            saveFileLocalPath = Constant.SAVAPATH_DIR+fileName.substring(fileName.lastIndexOf(".")+1)+"/" + fileName;
                        }
                        // The folder must exist before the thread writes into it.
                        File saveFileLocal = new File(saveFileDir);
                        if (!saveFileLocal.exists()) {
                            saveFileLocal.mkdirs();
                        }

                        try {
                            // Only the text after "filePath=" is UTF-8 URL-encoded, so a '/' in
                            // the shared path becomes %2F while the prefix stays as given; each
                            // file gets its own thread.
                            SingleDownLoadThread  singleDownLoad=new SingleDownLoadThread(new URL(url.substring(0, pathStart) + URLEncoder.encode(url.substring(pathStart), "UTF-8")), saveFileLocalPath);
                            singleDownLoad.start();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            LogUtil.e(e.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        historyListView.scrollTo(0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 接收对方上传文件消息
        clentmockdownload = RxBus.get().register("upload", String.class);
                clentmockdownload.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String o) {
                        try {
                            // Every key below is required; a missing key throws, and the catch
                            // then rebuilds the list from the database.
                            JSONObject jsonObject=new JSONObject(o);
                            String toName = jsonObject.getString("toname");
                            String toAvatar= jsonObject.getString("toavatar");
                            String toIp = jsonObject.getString("toip");
                            String fileName = jsonObject.getString("filename");
                            String filePath = jsonObject.getString("filepath");
                            Long fileSize = jsonObject.getLong("filesize");
                            int fileProcess = jsonObject.getInt("fileprocess");
                            int status = jsonObject.getInt("status");
                            int direct = jsonObject.getInt("direct");
                            String msgId = jsonObject.getString("msgId");
                            // Direction comes from the message; self is the sender and the peer at
                            // toIp is the receiver.
                            ChatMessage message = new ChatMessage(direct, MWiFiManager.getInstance().getSelfInfo(), new ServerPeopleInfo(toIp, toName, toAvatar), fileSize, fileName, filePath);
                            message.setMsgId(msgId);
                            message.setStatus(status);
                            message.setProgress(fileProcess);
                            message.setContactIP(toIp);
                            // Held around refreshData so an upload update is not merged while
                            // another merge is in progress.
                            rl.lock();
                            refreshData(message);

                            rl.unlock();
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetListViewData();
                        }
                    }
                });
        //接收服务端发送的下载消息
         download = RxBus.get().register("download", String.class);
               // subscribeOn does not move a subject's emissions, so onNext runs on the posting
               // thread; the merge is therefore posted to the UI thread below.
               download.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String o) {
                        if (o != null){
                        try {
                            JSONObject jsonObject=new JSONObject(o);
                            String toName = jsonObject.getString("toname");
                            String toAvatar= jsonObject.getString("toavatar");
                            String toIp = jsonObject.getString("toip");
                            String fileName = jsonObject.getString("filename");
                            String filePath = jsonObject.getString("filepath");
                            Long fileSize = jsonObject.getLong("filesize");
                            int fileProcess = jsonObject.getInt("fileprocess");
                            int status = jsonObject.getInt("status");
                            String msgId = jsonObject.getString("msgId");
                            // Fixed direction 2, with the peer as sender and self as receiver, the
                            // reverse of the upload case.
                            final ChatMessage message = new ChatMessage(2, new ServerPeopleInfo(toIp, toName, toAvatar), MWiFiManager.getInstance().getSelfInfo(), fileSize, fileName, filePath);
                            message.setMsgId(msgId);
                            message.setStatus(status);
                            message.setProgress(fileProcess);
                            message.setContactIP(toIp);
                            // The lock covers only posting the Runnable; refreshData itself runs
                            // later on the UI thread.
                            rl.lock();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshData(message);

                                }
                            });
                            rl.unlock();
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetListViewData();
                        }

                    }
                }
                });


    }

    /**
     * A msgId already in ids only has its progress copied onto the stored message and is updated
     * in the database; a new msgId is appended to both lists and inserted. For example, two events
     * for msgId "m1" give one insert then one update. When the fragment is hidden, only the data
     * changes.
     */
    synchronized  private void refreshData(final ChatMessage message) {
            if (ids.contains(message.getMsgId())) {
                messages.get(ids.indexOf(message.getMsgId())).setProgress(message.getProgress());
                DatabaseManager.getInstance().update(message);
            } else {
                ids.add(message.getMsgId());
                messages.add(message);
                DatabaseManager.getInstance().insert(message);
            }

            if (isVisible()) {
                refreshListview();
            }
    }

    synchronized private void refreshListview() {
        // The adapter is created on the first refresh; later refreshes pass the same messages list
        // and ask the adapter to redraw.
        if (historyListAdapter == null) {
            historyListAdapter = new HistoryListAdapter(getActivity(), messages);
            historyListView.setAdapter(historyListAdapter);
        } else {
            historyListAdapter.setMessages(messages);
            historyListAdapter.refresh();
        }
    }

    private void resetListViewData() {
        // Both lists are cleared together and ids is rebuilt in row order, keeping the index
        // pairing that refreshData relies on.
        messages.clear();
        ids.clear();
        messages.addAll(DatabaseManager.getInstance().getQueryAll(ChatMessage.class));
        for (ChatMessage message : messages) {
            ids.add(message.getMsgId());
        }
        refreshListview();
    }

    private void unRegistTransList(){
        RxBus.get().unregister("adddownload", adddownload);
        RxBus.get().unregister("upload", clentmockdownload);
        RxBus.get().unregister("download", download);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        historyListView = (ListView) v.findViewById(R.id.list_history);

      rl = new ReentrantLock();
        resetListViewData();
        // A non-null adddownload means an earlier view of this instance registered the channels,
        // so they are dropped first to leave one subscriber per channel.
        if (adddownload != null) {
            unRegistTransList();
        }
        initTransList();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, because the channels are meant to
        // outlive a view that onCreateView rebuilds.
        unRegistTransList();
    }
}
