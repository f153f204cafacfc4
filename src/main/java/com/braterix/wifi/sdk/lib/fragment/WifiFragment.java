package com.braterix.wifi.sdk.lib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.braterix.wifi.WifiReceivers;
import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;
import com.braterix.wifi.sdk.lib.adapter.delegate.WifiItemDelegate;
import com.braterix.wifi.sdk.lib.connectui.EapDialogListener2;
import com.braterix.wifi.sdk.lib.connectui.EapDialogPresenter;
import com.braterix.wifi.sdk.lib.connectui.FreeListListener;
import com.braterix.wifi.sdk.lib.connectui.FreeWifiPresenter;
import com.braterix.wifi.sdk.lib.connectui.OtherDialogListener;
import com.braterix.wifi.sdk.lib.connectui.OtherDialogListener2;
import com.braterix.wifi.sdk.lib.connectui.OtherDialogPresenter;
import com.braterix.wifi.sdk.lib.connectui.PassErrorDialogListener;
import com.braterix.wifi.sdk.lib.connectui.ProvidersChangeWatcher;
import com.braterix.wifi.sdk.lib.connectui.ProvidersChangedListener;
import com.braterix.wifi.sdk.lib.connectui.WifiItemPresenter;
import com.braterix.wifi.sdk.lib.dialog.PasswordErrorDialog;
import com.braterix.wifi.sdk.lib.dialog.mywifi.MyWifiConnectDialog;
import com.braterix.wifi.sdk.lib.dialog.mywifi.MyWifiErrorDialog;
import com.braterix.wifi.sdk.lib.dialog.openwifi.OpenWifiConnectDialog;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.model.WifiGroupData;
import com.braterix.wifi.sdk.lib.util.ConnectedWifiUtil;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi list page: the current network on top (WifiItemPresenter), then the scanned networks
 * in their sections (WiFiAdapter). It reloads on the Wi-Fi broadcasts, on location-provider
 * changes and when the free list arrives. The ad hooks do nothing here; AdFragment overrides them.
 * A tap on a network connects to it (see connect); the Wi-Fi broadcasts then end the attempt.
 */
public class WifiFragment extends Fragment implements FreeListListener, ProvidersChangedListener, OtherDialogListener,
        OtherDialogListener2, EapDialogListener2, PassErrorDialogListener, WifiReceivers.WifiStateLisener,
        WifiReceivers.NetworkStateLisener, WifiReceivers.ScanResultAvailableLisener, WifiReceivers.SupplicantStateLisener {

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
    private WifiReceivers.SupplicantStateReceiver supplicantStateReceiver = new WifiReceivers.SupplicantStateReceiver();
    private String connectedBssid;
    private OtherDialogPresenter otherDialogPresenter;
    private EapDialogPresenter eapDialogPresenter;
    /**
     * The connecting dialog of currentConnectWifi.
     */
    private Dialog connectDialog;
    /**
     * The password to share once currentConnectWifi is connected (the password dialog's share
     * box was ticked), else null.
     */
    private String sharePassword;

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
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof WifiItemDelegate.WifiItemHolder) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            connect((WifiEntry) adapter.getEntry(holder.getAdapterPosition()).getData());
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });

        Context context = getActivity();
        wifiStateReceiver.register(context, this);
        networkStateReceiver.register(context, this);
        scanResultReceiver.register(context, this);
        supplicantStateReceiver.register(context, this);
        otherDialogPresenter = new OtherDialogPresenter(context, this);
        eapDialogPresenter = new EapDialogPresenter(context, this);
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
        supplicantStateReceiver.unRegister(context);
        otherDialogPresenter.dismissDialog();
        eapDialogPresenter.dismissDialog();
        endConnect();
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
        if (currentConnectWifi != null) {
            wifiItemPresenter.showConnecting(currentConnectWifi);
        } else if (connected != null && connected.type == WiFiType.OPEN) {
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
        if (detailedState == NetworkInfo.DetailedState.FAILED && currentConnectWifi != null) {
            WifiEntry wifi = currentConnectWifi;
            endConnect();
            showConnectError(wifi);
            refresh();
        }
        if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
            WifiUtils.ScanResultExt current = WifiUtils.getCurrentWifiInfo(getActivity());
            // The connect ad is shown while currentConnectWifi still names the network connected.
            String bssid = detailedState == NetworkInfo.DetailedState.CONNECTED ? current.BSSID : null;
            if (!TextUtils.equals(bssid, connectedBssid)) {
                connectedBssid = bssid;
                resetConnectedAd();
                if (bssid != null) {
                    showConnectAd(WifiUtils.formatHotPointName2(current.SSID));
                }
            }
            if (detailedState == NetworkInfo.DetailedState.CONNECTED && currentConnectWifi != null
                    && TextUtils.equals(WifiUtils.formatHotPointName2(current.SSID), currentConnectWifi.ssid)) {
                WifiEntry wifi = currentConnectWifi;
                endConnect();
                if (sharePassword != null) {
                    otherDialogPresenter.shareOtherWifi(getActivity(), wifi, sharePassword);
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

    /**
     * The close icon of the header and the connecting dialogs' cancel: the attempt ends.
     */
    @Override
    public void cancleConnectWifi() {
        endConnect();
        WifiUtils.getWifiManager(getActivity()).disconnect();
        refresh();
    }

    @Override
    public void shareConnectWifi(WifiEntry wifi, String password) {
        otherDialogPresenter.shareOtherWifi(getActivity(), wifi, password);
    }

    @Override
    public void shareButtonShareWifiResult(WifiEntry wifi, String password, boolean result) {
        Toast.makeText(getActivity(), result ? R.string.yiba_wifi_shared_success : com.braterix.ui.R.string.yiba_wifi_share_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void otherDialogShareResult(WifiEntry wifi, String password, boolean result) {
        shareButtonShareWifiResult(wifi, password, result);
    }

    /**
     * A tap on a network: a saved one connects with its config, an open one at once; for a secured
     * one WifiUtils asks for the login, which is the EAP dialog (category 3) or the password dialog.
     */
    private void connect(final WifiEntry wifi) {
        Context context = getActivity();
        sharePassword = null;
        WifiUtils.connectWifi(WifiUtils.getWifiManager(context), scanResultOf(wifi), context, null, new WifiUtils.ConnectWifiCallback() {
            @Override
            public void onConnectResult(WifiUtils.ScanResultExt scanResultExt, int i) {
                startConnect(wifi, i == CONNECT_SCUESSED);
            }

            @Override
            public void onLogin(WifiManager wifiManager, WifiUtils.ScanResultExt scanResultExt, Context context) {
                showLogin(wifi, false);
            }
        });
    }

    private void showLogin(WifiEntry wifi, boolean wrong) {
        if (wifi.category == 3) {
            eapDialogPresenter.showDialog(wifi, wrong);
        } else {
            otherDialogPresenter.showDialog(wifi);
        }
    }

    private WifiUtils.ScanResultExt scanResultOf(WifiEntry wifi) {
        WifiUtils.ScanResultExt found = null;
        for (WifiUtils.ScanResultExt result : WifiUtils.getScanResults(getActivity(), WifiUtils.getWifiManager(getActivity()))) {
            if (result.BSSID.equals(wifi.bssid)) {
                found = result;
            }
        }
        return found;
    }

    /**
     * Shows the connecting dialog (the open network's or the saved/secured one's) and the header's
     * connecting state until a Wi-Fi broadcast ends the attempt; a connect that could not start
     * shows the error dialog.
     */
    private void startConnect(WifiEntry wifi, boolean started) {
        if (!started) {
            showConnectError(wifi);
            return;
        }
        currentConnectWifi = wifi;
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancleConnectWifi();
            }
        };
        if (wifi.type == WiFiType.OPEN) {
            OpenWifiConnectDialog.Builder builder = new OpenWifiConnectDialog.Builder(getActivity()).setTitle(wifi.ssid).setCancelListener(cancel);
            connectDialog = builder.create();
            builder.showConnectProgress();
        } else {
            MyWifiConnectDialog.Builder builder = new MyWifiConnectDialog.Builder(getActivity()).setTitle(wifi.ssid).setCancelListener(cancel);
            connectDialog = builder.create();
            builder.showConnectingProgress();
        }
        connectDialog.show();
        refresh();
    }

    private void endConnect() {
        if (connectDialog != null) {
            connectDialog.dismiss();
            connectDialog = null;
        }
        currentConnectWifi = null;
    }

    private void showConnectError(final WifiEntry wifi) {
        new MyWifiErrorDialog.Builder(getActivity()).setTitle(wifi.ssid).setErrorTip(getString(R.string.yiba_wifilist_connect_error))
                .setEnterPasswordListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLogin(wifi, false);
                    }
                }).setChangeWifiListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void connectWithPassword(WifiEntry wifi, String password, boolean share) {
        Context context = getActivity();
        WifiManager wifiManager = WifiUtils.getWifiManager(context);
        WifiUtils.ScanResultExt scanResult = scanResultOf(wifi);
        WifiConfiguration config = WifiUtils.getWifiConfiguration(wifiManager, scanResult, null);
        int maxOpen = WifiUtils.getDefNumOpenNetworksKept(context);
        sharePassword = share ? password : null;
        startConnect(wifi, config != null ? WifiUtils.changePasswordAndConnect(context, wifiManager, config, password, maxOpen)
                : WifiUtils.connectToNewNetwork(context, wifiManager, scanResult, password, maxOpen));
    }

    /**
     * hideSelected is the dialog's share box: the password is shared once connected.
     */
    @Override
    public void otherDialogPositive(WifiEntry wifi, String passwordStr, boolean hideSelected) {
        connectWithPassword(wifi, passwordStr, hideSelected);
    }

    @Override
    public void passErrorDialogPositive(WifiEntry wifi, String passwordStr, boolean hideSelected) {
        connectWithPassword(wifi, passwordStr, hideSelected);
    }

    /**
     * The EAP method and phase 2 are the dialog's spinner texts; their places in WifiUtils.EAP_METHOD
     * and in wifi_phase2_entries are WifiEnterpriseConfig's Eap and Phase2 codes.
     */
    @Override
    public void eapDialogPositive(WifiEntry wifi, String accountStr, String eapStr, String phase2Str, String passwordStr, boolean hideSelected) {
        Context context = getActivity();
        WifiManager wifiManager = WifiUtils.getWifiManager(context);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        config.enterpriseConfig.setIdentity(accountStr);
        config.enterpriseConfig.setPassword(passwordStr);
        config.enterpriseConfig.setEapMethod(Arrays.asList(WifiUtils.EAP_METHOD).indexOf(eapStr));
        config.enterpriseConfig.setPhase2Method(Arrays.asList(getResources().getStringArray(R.array.wifi_phase2_entries)).indexOf(phase2Str));
        config.networkId = wifiManager.addNetwork(config);
        sharePassword = null;
        startConnect(wifi, WifiUtils.ConnectWifiByConfig(context, wifiManager, config));
    }

    /**
     * Nothing to undo when a dialog closes: an attempt starts only on its confirm.
     */
    @Override
    public void otherDialogDismiss(boolean isPositiveClick) {
    }

    @Override
    public void eapDialogDismiss(boolean isPositiveClick) {
    }

    /**
     * A wrong password ends the attempt and asks again: the password-error dialog, or the EAP
     * dialog with its wrong-credentials tip.
     */
    @Override
    public void onSupplicantStateChanged(SupplicantState supplicantState, int supplicanError) {
        if (supplicanError == WifiManager.ERROR_AUTHENTICATING && currentConnectWifi != null) {
            final WifiEntry wifi = currentConnectWifi;
            endConnect();
            refresh();
            if (wifi.category == 3) {
                showLogin(wifi, true);
                return;
            }
            final PasswordErrorDialog.Builder builder = new PasswordErrorDialog.Builder(getActivity());
            builder.setMessage(wifi.ssid).setLeftListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setRightListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    passErrorDialogPositive(wifi, builder.password, builder.shareChecked);
                }
            }).create().show();
        }
    }
}
