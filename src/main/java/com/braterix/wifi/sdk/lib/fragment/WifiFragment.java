package com.braterix.wifi.sdk.lib.fragment;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.wifi.WifiReceivers;
import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;
import com.braterix.wifi.sdk.lib.connectui.FreeListListener;
import com.braterix.wifi.sdk.lib.connectui.FreeWifiPresenter;
import com.braterix.wifi.sdk.lib.connectui.OtherDialogListener;
import com.braterix.wifi.sdk.lib.connectui.ProvidersChangeWatcher;
import com.braterix.wifi.sdk.lib.connectui.ProvidersChangedListener;
import com.braterix.wifi.sdk.lib.connectui.WifiItemPresenter;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.model.WifiGroupData;
import com.braterix.wifi.sdk.lib.util.ConnectedWifiUtil;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

import java.util.List;

/**
 * The Wi-Fi list page: the current network on top (WifiItemPresenter), then the scanned networks
 * in their sections (WiFiAdapter). It reloads on the Wi-Fi broadcasts, on location-provider
 * changes and when the free list arrives. The ad hooks do nothing here; AdFragment overrides them.
 */
public class WifiFragment extends Fragment implements FreeListListener, ProvidersChangedListener, OtherDialogListener,
        WifiReceivers.WifiStateLisener, WifiReceivers.NetworkStateLisener, WifiReceivers.ScanResultAvailableLisener {

    /**
     * The network the user is connecting to from this page, if any.
     */
    protected WifiEntry currentConnectWifi;

    private WiFiAdapter adapter;
    private WifiItemPresenter wifiItemPresenter;
    private FreeWifiPresenter freeWifiPresenter;
    private ProvidersChangeWatcher providersChangeWatcher;
    private WifiReceivers.WifiStateReceiver wifiStateReceiver = new WifiReceivers.WifiStateReceiver();
    private WifiReceivers.NetworkStateReceiver networkStateReceiver = new WifiReceivers.NetworkStateReceiver();
    private WifiReceivers.ScanResultAvailableReceiver scanResultReceiver = new WifiReceivers.ScanResultAvailableReceiver();
    private String connectedBssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yiba_fragment_wifi, container, false);
        wifiItemPresenter = new WifiItemPresenter(view, this);
        adapter = new WiFiAdapter(getActivity(), wifiItemPresenter);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        Context context = getActivity();
        wifiStateReceiver.register(context, this);
        networkStateReceiver.register(context, this);
        scanResultReceiver.register(context, this);
        providersChangeWatcher = new ProvidersChangeWatcher(context, this);
        freeWifiPresenter = new FreeWifiPresenter(getApplicationContext(), this);
        freeWifiPresenter.startRefresh();
        WifiUtils.scanWifi(context, WifiUtils.getWifiManager(context));
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getActivity();
        wifiStateReceiver.unRegister(context);
        networkStateReceiver.unRegister(context);
        scanResultReceiver.unRegister(context);
        providersChangeWatcher.release();
        freeWifiPresenter.stopRefresh();
        wifiItemPresenter.release();
    }

    /**
     * Reads the scan results again and shows them: the connected network in the header, the
     * others in their groups.
     */
    private void refresh() {
        setAdPosition4Config();
        List<WifiEntry> entries = WifiListHolder.load(getActivity());
        String bssid = ConnectedWifiUtil.isWifiConnected(getActivity()) ? WifiUtils.getCurrentWifiInfo(getActivity()).BSSID : null;
        WifiEntry connected = null;
        WifiGroupData data = new WifiGroupData();
        data.getAll().addAll(entries);
        for (WifiEntry entry : entries) {
            if (entry.bssid.equals(bssid)) {
                connected = entry;
            } else if (entry.type == WiFiType.FREE) {
                data.getFree().add(entry);
            } else if (entry.type == WiFiType.MINE || entry.type == WiFiType.MINE_FREE) {
                data.getMine().add(entry);
            } else if (entry.type == WiFiType.OPEN) {
                data.getOpen().add(entry);
            } else {
                data.getOther().add(entry);
            }
        }
        if (connected != null && connected.type == WiFiType.OPEN) {
            wifiItemPresenter.showConnectedOpen(connected);
        } else {
            wifiItemPresenter.showWifiState(connected);
        }
        adapter.setData(data, adapter.buildItems(data));
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    protected void initAd() {
    }

    protected void resetConnectedAd() {
    }

    protected void setAdPosition4Config() {
    }

    protected void showConnectAd(String ssid) {
    }

    @Override
    public void onWifiStateChanged(int wifiState) {
        refresh();
    }

    /**
     * A new connection resets the connect ad and then shows it.
     */
    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState detailedState, NetworkInfo netWorkInfo) {
        if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
            WifiUtils.ScanResultExt current = WifiUtils.getCurrentWifiInfo(getActivity());
            String bssid = detailedState == NetworkInfo.DetailedState.CONNECTED ? current.BSSID : null;
            if (!TextUtils.equals(bssid, connectedBssid)) {
                connectedBssid = bssid;
                resetConnectedAd();
                if (bssid != null) {
                    showConnectAd(WifiUtils.formatHotPointName2(current.SSID));
                }
            }
            refresh();
        }
    }

    @Override
    public void onScanResultAvailable(List<WifiUtils.ScanResultExt> results) {
        refresh();
    }

    @Override
    public void onProvidersChanged() {
        refresh();
    }

    /**
     * bssids is null when the fetch failed; the list then keeps the free networks it had.
     */
    @Override
    public void getFreeList(List<String> bssids) {
        if (bssids != null && getActivity() != null) {
            WifiListHolder.bssids.clear();
            WifiListHolder.bssids.addAll(bssids);
            refresh();
        }
    }

    @Override
    public int getAllWifiCount() {
        return WifiListHolder.size();
    }

    @Override
    public void forgetWifiPasswordResult(boolean success) {
        refresh();
    }

    @Override
    public void cancleConnectWifi() {
    }

    @Override
    public void shareConnectWifi(WifiEntry wifi, String password) {
    }

    @Override
    public void shareButtonShareWifiResult(WifiEntry wifi, String password, boolean result) {
    }
}
