package com.braterix.www.sharefly.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braterix.www.sharefly.base.BaseActivity;
import com.braterix.www.sharefly.fragment.AnimLoadingDialogFragment;
import com.braterix.www.sharefly.fragment.GroupListFragment;
import com.braterix.www.sharefly.fragment.GroupMemberListFragment;
import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.utils.MyReactiveNetwork;
import com.braterix.www.sharefly.utils.RxBus;
import com.braterix.www.sharefly.utils.WiFiReceivers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The file-sharing app's main screen: on top the groups nearby or, once this device is in a group,
 * the group's members; below them the files to send. The toolbar's group icon opens the search,
 * where a user joins a group or creates one.
 */
public class MainActivity extends BaseActivity {

    /** Set when this device has created or joined a group: the top shows the members. */
    public static boolean showGroupMemberArea = false;

    private Subscription groupsSubscription;
    private Observable<NetworkInfo.DetailedState> wifiStates;
    private Observable<String> connectedWifiClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharefly_activity_main);
        setTitle(getString(R.string.app_name));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupsSubscription.unsubscribe();
        RxBus.get().unregister(WiFiReceivers.class.getName(), wifiStates);
        RxBus.get().unregister("connectedWifiClick", connectedWifiClick);
    }
}
