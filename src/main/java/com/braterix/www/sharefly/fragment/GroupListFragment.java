/*
 * Shows nearby groups as a horizontal list and joins one on tap. The list's data arrives as whole
 * lists posted on the RxBus "groupChange" topic and is handled on the main thread. A tap first
 * checks whether Wi-Fi is already connected to that item's ssid. If it is, the code sets
 * MainActivity.showGroupMemberArea and posts "connectedWifiClick"; otherwise it shows the animated
 * loading dialog and asks MWiFiManager to connect, setting the same flag when the attempt finishes
 * successfully.
 */
package com.braterix.www.sharefly.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.adapter.GroupListAdapter;
import com.braterix.www.sharefly.base.BaseFragment;
import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupListFragment extends BaseFragment {

    /**
     * Tag under which the loading dialog is shown, so the next showLoadingDialog can find the
     * previous dialog and remove it.
     */
    public static final String TAG_LOADING_DIADOG = "tag_loading_diadog";

    private Observable<List> groupChangeObserable;
    private GroupListAdapter mAdapter;
    private List<LocalPWD> passableHotsPot = new ArrayList<>();
    @Bind(R.id.grouplist)
    RecyclerView grouplist;

    /**
     * Static, so it holds across fragment instances; it is set true on any tap and never reset in
     * this class.
     */
    public static boolean clicked = false;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_area_group, container,false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mAdapter = new GroupListAdapter(getActivity());
        grouplist.setAdapter(mAdapter);
        // Registers for groupChange on every view creation; each posted list replaces the
        // adapter's data.
        initDatas();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // horizontal orientation
        linearLayoutManager.setOrientation(0);
        grouplist.setLayoutManager(linearLayoutManager);

        mAdapter.setOnItemClickListener(new GroupListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, LocalPWD data) {
                clicked = true;
                // True only when Wi-Fi is already on this item's network; in that case no dialog
                // is shown and no connection is attempted.
                boolean isConnected=checkConnectedWifiClick(data);
                if (!isConnected) {
                    showLoadingDialog();
                    // None of these callbacks closes the loading dialog opened just before; only a
                    // successful finish changes any state, the member-area flag.
                    MWiFiManager.getInstance().connect(data, new MWiFiManager.ActionListener() {
                        @Override
                        public void onStarted(String ssid) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onFinished(boolean isSuccess) {
                            if (isSuccess) {
                                MainActivity.showGroupMemberArea = true;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 局域网列表点击
     */
    private boolean checkConnectedWifiClick(LocalPWD pwd){
        WifiManager wifiManager = WifiUtils.getWifiManager(getContext());
        //已经连接WIFI了
        boolean isConnected = wifiManager.isWifiEnabled() && ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1).isConnected();
        if(isConnected){
            WifiInfo info =  wifiManager.getConnectionInfo();
            // The connected SSID goes through WifiUtils.formatHotPointName2 before it is compared
            // with the item's ssid; a match means the tapped group is the one already joined.
            if(pwd.ssid.equals(WifiUtils.formatHotPointName2(info.getSSID()))){
                MainActivity.showGroupMemberArea = true;
                RxBus.get().post("connectedWifiClick", "");
                return true;
            }
        }
        return false;
    }

    private void initDatas() {
        // Uses the raw List type, so the element type is not checked here; each post makes the
        // whole list redraw through notifyDataSetChanged.
        groupChangeObserable = RxBus.get().register("groupChange", List.class);
        groupChangeObserable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List s) {
                        mAdapter.updateDatas(s);
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void showLoadingDialog() {
        // The old dialog is removed and the new one added in the same transaction, which show
        // commits, so at most one dialog is left under this tag.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment oldDialog = getFragmentManager().findFragmentByTag(TAG_LOADING_DIADOG);

        if (oldDialog != null) {
            fragmentTransaction.remove(oldDialog);
        }
        // Style 1 goes only into the dialog's arguments.
        AnimLoadingDialogFragment dialogFragment = AnimLoadingDialogFragment.newInstance(1);
        dialogFragment.show(fragmentTransaction, TAG_LOADING_DIADOG);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
