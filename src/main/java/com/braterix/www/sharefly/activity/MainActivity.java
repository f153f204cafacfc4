package com.braterix.www.sharefly.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braterix.files.model.DataItem;
import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.base.BaseActivity;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.fragment.AnimLoadingDialogFragment;
import com.braterix.www.sharefly.fragment.FileManangerFragment;
import com.braterix.www.sharefly.fragment.GroupListFragment;
import com.braterix.www.sharefly.fragment.GroupMemberListFragment;
import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.service.NanoHttpService;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.MyReactiveNetwork;
import com.braterix.www.sharefly.utils.RxBus;
import com.braterix.www.sharefly.utils.WiFiReceivers;
import com.braterix.www.sharefly.utils.server.CookieUtils;
import com.braterix.www.sharefly.utils.server.HttpUtils;
import com.braterix.www.sharefly.utils.server.IpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The file-sharing app's main screen: on top the groups nearby or, once this device is in a group,
 * the group's members; below them the files to send. The toolbar's group icon opens the search,
 * where a user joins a group or creates one. It starts the group's server (NanoHttpService), and
 * the chooser's confirm sends the chosen files to the chosen members.
 */
public class MainActivity extends BaseActivity {

    /** Set when this device has created or joined a group: the top shows the members. */
    public static boolean showGroupMemberArea = false;

    private Subscription groupsSubscription;
    private Observable<NetworkInfo.DetailedState> wifiStates;
    private Observable<String> connectedWifiClick;
    private Subscription chosenSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharefly_activity_main);
        setTitle(getString(R.string.sharefly_app_name));
        startService(new Intent(this, NanoHttpService.class));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_file_manager, new FileManangerFragment()).commit();
        iv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchNeiborActivity.class));
            }
        });
        groupsSubscription = new MyReactiveNetwork().observeWifiAccessPoints(this)
                .subscribe(new Action1<List<LocalPWD>>() {
                    @Override
                    public void call(List<LocalPWD> groups) {
                        RxBus.get().post("groupChange", groups);
                    }
                });
        wifiStates = RxBus.get().register(WiFiReceivers.class.getName(), NetworkInfo.DetailedState.class);
        wifiStates.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkInfo.DetailedState>() {
            @Override
            public void call(NetworkInfo.DetailedState state) {
                if (state == NetworkInfo.DetailedState.CONNECTED && showGroupMemberArea) {
                    AnimLoadingDialogFragment.finishDiag();
                    showGroupArea();
                }
            }
        });
        chosenSubscription = GroupMemberListFragment.chosedListPublishSubject.subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                sendFiles();
            }
        });
        connectedWifiClick = RxBus.get().register("connectedWifiClick", String.class);
        connectedWifiClick.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showGroupArea();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGroupArea();
    }

    /** Shows the members when in a group, else the groups nearby. */
    private void showGroupArea() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_group_area);
        if (current != null && showGroupMemberArea == current instanceof GroupMemberListFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_area,
                showGroupMemberArea ? new GroupMemberListFragment() : new GroupListFragment()).commit();
    }

    /** The group is closed or left (the member bar has switched the Wi-Fi): back to the groups nearby. */
    public void closeGroup() {
        showGroupMemberArea = false;
        showGroupArea();
    }

    /**
     * Offers the chosen files to the chosen members: their paths become shared, and each member's
     * server gets a getFile post with their downLoadFile URLs on this device's server.
     */
    private void sendFiles() {
        if (Cache.chosedFileSet.isEmpty()) {
            return;
        }
        JSONArray urls = new JSONArray();
        for (DataItem item : Cache.chosedFileSet) {
            Constant.SHAREDPATH.put(item.getFilePath(), item.getName());
            urls.put(new IpUtils(this).getCurrentIndexPath() + "/?method=downLoadFile&filePath=" + item.getFilePath());
        }
        final byte[] body;
        try {
            body = ("method=getFile&fileUrl=" + URLEncoder.encode(urls.toString(), "UTF-8")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        for (final String ip : new ArrayList<>(Cache.chosedMemberSet)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new HttpUtils().postURLResponse("http://" + ip + ":8000/", null, null, body, new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(int statusCode, String statusMsg, String response, CookieUtils cookieUtils) {
                            LogUtil.i("getFile " + ip + ": " + statusCode);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupsSubscription.unsubscribe();
        chosenSubscription.unsubscribe();
        RxBus.get().unregister(WiFiReceivers.class.getName(), wifiStates);
        RxBus.get().unregister("connectedWifiClick", connectedWifiClick);
    }
}
