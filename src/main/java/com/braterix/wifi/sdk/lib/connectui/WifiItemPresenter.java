/*
 * Drives the current-network row: it looks up the row's views, wires their clicks, and switches
 * which views show for each connection state. Each show method sets connectState to the state it
 * draws (showConnecting 1; showConnected, showConnectedOpen and showNeedVerify 2;
 * showConnectFailed 3; showNoWifi 4; showUnshareTimeout 5; showConnectingNoMenu 6;
 * showConnectError 7), and most also record currentWifi, which the later menu and share clicks act
 * on. With WiFiSDKManager.s_withDetect on, the share icon becomes a detect icon that opens a tab
 * of YiBaActivity, and a cached detection result is looked up in shared preferences. Forget,
 * cancel and share outcomes go to the OtherDialogListener callback, and release drops the handler,
 * context and activity.
 */
package com.braterix.wifi.sdk.lib.connectui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.activity.WebActivity;
import com.braterix.wifi.sdk.lib.activity.YiBaActivity;
import com.braterix.wifi.sdk.lib.dialog.WifiMenuPopup;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.record.ActionRecorder;
import com.braterix.wifi.sdk.lib.share.WifiShareHelper;
import com.braterix.wifi.sdk.lib.util.ConnectedWifiUtil;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

import org.json.JSONArray;
import org.json.JSONException;

import www.yiba.com.analytics.YibaEvent;

public class WifiItemPresenter implements WifiItemCallback {
    private WifiActionHandler wifiActionHandler;

    /**
     * Stays 0 until a show method sets it. showVerifying never changes it, and neither does
     * showConnected for a null or open network.
     */
    public int connectState = 0;

    //true 表示点击了检测图标
    public static boolean detectTabRequested = false;

    //本地是否有对应bssid的检测结果缓存 true 表示有缓存 反之无缓存
    private boolean hasCachedDetectResult = false;

    /**
     * Every use checks it for null except showNoWifi, which needs it to supply getAllWifiCount.
     */
    private OtherDialogListener callback;

    private Context context;

    /**
     * The same object as context, cast once; the constructor throws ClassCastException if the
     * view's context is not a FragmentActivity.
     */
    private FragmentActivity activity;

    /**
     * Set each time the menu icon is clicked, and closed by showNoWifi.
     */
    public PopupWindow popupWindow;

    //当前wifi对象
    private WifiEntry currentWifi;

    private TextView wifiNameText;//wifi名称
    private TextView wifiStateText;//wifi状态
    private TextView redPoint; //红色的小点
    private ImageView connectedImage;
    private ImageView connectFailImage;
    private ProgressBar progressBar;
    private View dividerLine;// 分割线
    private RelativeLayout hasWifiLayout;
    private RelativeLayout noWifiLayout;
    private TextView noWifiText;
    private ImageView wifiMenuIcon;//当前wifi的menu
    private ImageView shareImage;
    private ImageView verifyImage;
    private ImageView closeImage;
    private TextView verifyWifiText;


    /**
     * Views are looked up from the given row. wifiActionHandler is created last, which is enough
     * because the listeners that use it only run on later clicks.
     */
    public WifiItemPresenter(View view, OtherDialogListener callback) {
        this.context = view.getContext();
        this.activity = (FragmentActivity) context;
        this.callback = callback;

        wifiNameText = (TextView) view.findViewById(R.id.wifi_name_tv);
        wifiStateText = (TextView) view.findViewById(R.id.wifi_state_tv);
        connectedImage = (ImageView) view.findViewById(R.id.connected_image);
        progressBar = (ProgressBar) view.findViewById(R.id.yiba_current_progress);
        hasWifiLayout = (RelativeLayout) view.findViewById(R.id.yiba_wifi_haswifi_rel);
        noWifiLayout = (RelativeLayout) view.findViewById(R.id.yiba_wifi_noanywifi_rel);
        noWifiText = (TextView) view.findViewById(R.id.yiba_wifi_noanywifi_tv);
        wifiMenuIcon = (ImageView) view.findViewById(R.id.yiba_wifi_current_wifi_menu);
        connectFailImage = (ImageView) view.findViewById(R.id.yiba_connected_fail_image);
        closeImage = (ImageView) view.findViewById(R.id.yiba_wifi_current_close_image);
        verifyWifiText = (TextView) view.findViewById(R.id.yiba_verify_wifi);
        dividerLine = view.findViewById(R.id.yiba_line2);

        wifiMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup and its actions use currentWifi as it is when the icon is clicked, so
                // a show method that sets currentWifi must have run first.
                popupWindow = WifiMenuPopup.show(view, context, currentWifi, new WifiMenuPopup.MenuListener() {
                    @Override
                    public void onShareClick() {
                        wifiActionHandler.share(currentWifi);
                    }

                    @Override
                    public void onForgetClick() {
                        // The forget outcome goes to the callback, and the click is logged
                        // whatever the outcome.
                        boolean success = ConnectedWifiUtil.forgetWifi(context, currentWifi);
                        if (WifiItemPresenter.this.callback != null) {
                            WifiItemPresenter.this.callback.forgetWifiPasswordResult(success);
                        }
                        YibaEvent.getInstance().event(context, "foget_button_click");
                    }

                    @Override
                    public void onOnlineDeviceClick() {
                        Intent intent = new Intent();
                        // Starts an activity by class name within the host package; if no such
                        // activity exists, startActivity throws ActivityNotFoundException.
                        intent.setComponent(new ComponentName(context.getPackageName(), "com.braterix.conncountlib.activity.OnlineDeviceActivity"));
                        context.startActivity(intent);
                        YibaEvent.getInstance().event(context, "event_online_device_click");
                    }
                });
            }
        });

        redPoint = (TextView) view.findViewById(R.id.yiba_3_red_point);
        shareImage = (ImageView) view.findViewById(R.id.yiba_wifi_current_wifi_share);

        //免费检测以后，wifi节点增加检测icon
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With detection on, the icon opens the detect tab and calls its detect callback
                // if one is set, but only when hosted in YiBaActivity; otherwise the click does
                // nothing. With detection off, the icon shares currentWifi.
                if (WiFiSDKManager.s_withDetect) {
                    if (activity instanceof YiBaActivity) {
                        detectTabRequested = true;
                        ((YiBaActivity) activity).changeTab(1);
                        if (((YiBaActivity) activity).iDetectCallback != null) {
                            ((YiBaActivity) activity).iDetectCallback.doDetect();
                        }
                        // hasCachedDetectResult comes from readDetectCache in the last
                        // updateDetectIcon call; the event name records whether a cached result
                        // existed.
                        if (hasCachedDetectResult) {
                            YibaEvent.getInstance().event(context, "event_detect_icon_without_redpoint");
                        } else {
                            YibaEvent.getInstance().event(context, "event_detect_icon_with_redpoint");
                        }
                    }
                } else {
                    YibaEvent.getInstance().event(context, "share_button_click");
                    wifiActionHandler.share(currentWifi);
                    ActionRecorder.getInstance().record(context, 4);
                }
            }
        });
        verifyImage = (ImageView) view.findViewById(R.id.yiba_wifi_current_wifi_verify);
        verifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开网页认证
                Intent intent = new Intent(context, WebActivity.class);
                // Passes the title and page address as the TITLE_TAG and URL_TAG extras.
                intent.putExtra("TITLE_TAG", context.getString(R.string.yiba_web_Authentication));
                intent.putExtra("URL_TAG", "http://www.baidu.com/");
                context.startActivity(intent);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WifiItemPresenter.this.callback != null) {
                    // Asks the callback to cancel the connection; the close button is shown while
                    // connecting.
                    WifiItemPresenter.this.callback.cancleConnectWifi();
                }
            }
        });
        wifiActionHandler = new WifiActionHandler(context, this);
    }

    /**
     * Looks for bssid in a JSON array of [bssid, result, createdMillis] arrays saved under
     * detect_wifi, and stops at the first matching entry. A match younger than 259200000 ms (3 ×
     * 24 × 3600 × 1000) returns its result and sets hasCachedDetectResult. An expired match, no
     * match, an empty cache or bad JSON all return the empty string. The flag is only ever set to
     * true and is never cleared in this class.
     */
    private String readDetectCache(String bssid) {
        //读取本地检测结果缓存
        SharedPreferences preferences = context.getSharedPreferences("detect_wifi_file", Context.MODE_PRIVATE);
        String cache = preferences.getString("detect_wifi", "");

        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray array = new JSONArray(cache);
                for (int i = 0; i < array.length(); i++) {
                    JSONArray child = array.getJSONArray(i);
                    if (TextUtils.equals(bssid, child.getString(0))) {
                        // For example, an entry created 2 days ago is 172800000 ms old, which is
                        // below the limit, so its result is returned; at 4 days, 345600000 ms, it
                        // is treated as missing.
                        long createTime = child.getLong(2);
                        // 缓存有效期为3天
                        if ((System.currentTimeMillis() - createTime) < 259200000L) {
                            hasCachedDetectResult = true;
                            return child.getString(1);
                        } else {
                            return "";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The verify text and divider always change together.
     */
    private void setButtonsVisibility(int visibility) {
        verifyWifiText.setVisibility(visibility);
        dividerLine.setVisibility(visibility);
    }

    private String getString2(int stringId) {
        return context.getResources().getString(stringId);
    }

    /**
     * Does nothing unless detection is on. Then it shows the share image as the detect icon, calls
     * readDetectCache only for the hasCachedDetectResult flag it sets (the returned result is
     * discarded), and hides the verify text. wifi must be non-null in that case, since its bssid
     * is read.
     */
    private void updateDetectIcon(WifiEntry wifi) {
        if (WiFiSDKManager.s_withDetect) {
            shareImage.setVisibility(View.VISIBLE);
            shareImage.setImageResource(R.drawable.yiba_detect_icon);
            readDetectCache(wifi.bssid);
            setButtonsVisibility(View.GONE);
            if (hasCachedDetectResult) {
                redPoint.setVisibility(View.GONE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }


    //显示无Wifi状态
    public void showNoWifi() {
        connectState = 4;
        // Layouts are swapped only while the no-network layout is hidden, so repeated calls leave
        // them alone.
        if (noWifiLayout.getVisibility() == View.GONE) {
            noWifiLayout.setVisibility(View.VISIBLE);
            hasWifiLayout.setVisibility(View.GONE);
        }
        String str = getString2(R.string.yiba_wifi_item_noconnect_mes);
        // String.format fills the resource's placeholder with the callback's network count.
        noWifiText.setText(String.format(str, callback.getAllWifiCount()));

        // Any open menu is closed, since there is no network for it to act on.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (WiFiSDKManager.s_withDetect) {
            setButtonsVisibility(View.GONE);
        }
    }

    public void showWifiState(WifiEntry wifi) {
        // Null means no network; anything else goes through showWifiItem and so reaches
        // showConnected.
        if (wifi == null) {
            showNoWifi();
        } else {
            showWifiItem(wifi);
        }
    }

    //分享按钮点击分享Wifi的回调
    @Override
    public void shareWifi(final WifiEntry entry, final String password) {
        // Mode 1 prepares the share with ConnectedWifiUtil and hands it to the callback. Any other
        // mode first removes the bssid from WifiListHolder.bssids, then shares in button mode and
        // reports the outcome through shareButtonShareWifiResult.
        if (entry.shareMode == 1) {
            ConnectedWifiUtil.prepareShare(activity);
            if (callback != null) {
                callback.shareConnectWifi(entry, password);
            }
        } else {
            WifiListHolder.bssids.remove(entry.bssid);
            WifiShareHelper.share(context, entry, password, WifiShareHelper.MODE_SHARE_BUTTON, new WifiShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean success) {
                    if (callback != null) {
                        callback.shareButtonShareWifiResult(entry, password, success);
                    }
                }
            });
        }
    }

    /**
     * Call this only once the row is no longer in use: click listeners and show methods still read
     * context and activity, which are null afterwards. View references are kept.
     */
    public void release() {
        if (wifiActionHandler != null) {
            wifiActionHandler.release();
            wifiActionHandler = null;
        }
        if (context != null) {
            context = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    public void showConnected(WifiEntry wifi) {
        // For a null or open network, the row views, connectState and currentWifi are left
        // unchanged and only updateDetectIcon runs. Switching layouts is left to callers such as
        // showWifiItem.
        if (wifi != null && wifi.type != WiFiType.OPEN) {
            connectState = 2;
            currentWifi = wifi;
            wifiNameText.setText(wifi.ssid);
            connectedImage.setVisibility(View.VISIBLE);
            wifiStateText.setText(getString2(R.string.yiba_wifilist_connect_ok));
            progressBar.setVisibility(View.GONE);
            connectFailImage.setVisibility(View.GONE);
            // The menu icon appears 300 ms later, posted on its own view, while the other views
            // change at once.
            wifiMenuIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wifiMenuIcon != null) {
                        wifiMenuIcon.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
            closeImage.setVisibility(View.GONE);
            verifyImage.setVisibility(View.GONE);
            // Category 3 hides the share image and any other category shows it; the verify image
            // is hidden either way.
            if (wifi.category == 3) {
                verifyImage.setVisibility(View.GONE);
                shareImage.setVisibility(View.GONE);

            } else {
                verifyImage.setVisibility(View.GONE);
                shareImage.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the branch for any network, so with detection on, the share image becomes the
        // detect icon even after the category 3 branch hid it.
        updateDetectIcon(wifi);
    }

    /**
     * Works like the button path of shareWifi, but in password mode and without touching
     * WifiListHolder; the outcome still goes to shareButtonShareWifiResult.
     */
    public void sharePasswordWifi(final WifiEntry wifi, final String password) {
        WifiShareHelper.share(context, wifi, password, WifiShareHelper.MODE_SHARE_PASSWORD, new WifiShareHelper.ShareCallback() {
            @Override
            public void onShareResult(boolean success) {
                if (callback != null) {
                    callback.shareButtonShareWifiResult(wifi, password, success);
                }
            }
        });
    }

    public WifiEntry getCurrentWifi() {
        return currentWifi;
    }

    /**
     * Leaves connectState as it was. Shows the progress bar and menu and hides every status and
     * action image; updateDetectIcon may then re-show the share image as the detect icon.
     */
    public void showVerifying(WifiEntry wifi) {
        if (hasWifiLayout.getVisibility() == View.GONE) {
            noWifiLayout.setVisibility(View.GONE);
            hasWifiLayout.setVisibility(View.VISIBLE);
        }
        currentWifi = wifi;
        wifiNameText.setText(wifi.ssid);
        wifiStateText.setText(getString2(R.string.yiba_open_wifi_verify));
        progressBar.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
        verifyImage.setVisibility(View.GONE);
        connectedImage.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        wifiMenuIcon.setVisibility(View.VISIBLE);
        updateDetectIcon(wifi);
    }

    /**
     * Unlike showConnected, this accepts open networks, switches layouts itself and hides the
     * share image, which updateDetectIcon re-shows as the detect icon when detection is on.
     */
    public void showConnectedOpen(WifiEntry wifi) {
        connectState = 2;
        if (hasWifiLayout.getVisibility() == View.GONE) {
            noWifiLayout.setVisibility(View.GONE);
            hasWifiLayout.setVisibility(View.VISIBLE);
        }
        currentWifi = wifi;
        wifiNameText.setText(wifi.ssid);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_connect_ok));
        connectedImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        verifyImage.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        wifiMenuIcon.setVisibility(View.VISIBLE);
        if (WiFiSDKManager.s_withDetect) {
            setButtonsVisibility(View.GONE);
        }
        updateDetectIcon(wifi);
    }

    public void showNeedVerify(WifiEntry wifi) {
        connectState = 2;
        if (hasWifiLayout.getVisibility() == View.GONE) {
            noWifiLayout.setVisibility(View.GONE);
            hasWifiLayout.setVisibility(View.VISIBLE);
        }
        // Like the other connected states, currentWifi is updated so the menu acts on the shown
        // network.
        currentWifi = wifi;
        wifiNameText.setText(wifi.ssid);
        connectedImage.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.VISIBLE);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_need_verify));
        wifiMenuIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        updateDetectIcon(wifi);

        // Must stay after updateDetectIcon, which hides the verify text and divider; in the other
        // order they would stay hidden.
        if (WiFiSDKManager.s_withDetect) {
            setButtonsVisibility(View.VISIBLE);
            // The listener is replaced on each call, and it starts the page from activity rather
            // than context.
            verifyWifiText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE_TAG", context.getString(R.string.yiba_web_Authentication));
                    intent.putExtra("URL_TAG", "http://www.baidu.com/");
                    activity.startActivity(intent);
                }
            });
        } else {
            // Without detection, the verify image is shown instead, and its constructor listener
            // opens the same page.
            verifyImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the progress bar and close button among the status views and hides the menu and
     * red point; the detect icon is not refreshed here.
     */
    public void showConnecting(WifiEntry wifi) {
        connectState = 1;
        noWifiLayout.setVisibility(View.GONE);
        hasWifiLayout.setVisibility(View.VISIBLE);
        currentWifi = wifi;
        wifiNameText.setText(wifi.ssid);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_connecting));
        progressBar.setVisibility(View.VISIBLE);
        connectedImage.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.GONE);
        wifiMenuIcon.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        verifyImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.VISIBLE);
        redPoint.setVisibility(View.GONE);
        if (WiFiSDKManager.s_withDetect) {
            setButtonsVisibility(View.GONE);
        }
    }

    /**
     * Draws the same views as showConnecting but leaves the red point and verify text untouched.
     */
    public void showConnectingNoMenu(WifiEntry wifi) {
        connectState = 6;
        noWifiLayout.setVisibility(View.GONE);
        hasWifiLayout.setVisibility(View.VISIBLE);
        currentWifi = wifi;
        wifiNameText.setText(wifi.ssid);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_connecting));
        progressBar.setVisibility(View.VISIBLE);
        connectedImage.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.GONE);
        wifiMenuIcon.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        verifyImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Only restyles the status views; the layouts, the name and currentWifi keep their previous
     * values.
     */
    public void showConnectError(WifiEntry wifi) {
        connectState = 7;
        connectedImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.VISIBLE);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_connect_error));
        closeImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
    }

    /**
     * Same views as showConnectError, but also records wifi as currentWifi.
     */
    public void showConnectFailed(WifiEntry wifi) {
        connectState = 3;
        currentWifi = wifi;
        connectedImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.VISIBLE);
        wifiStateText.setText(getString2(R.string.yiba_wifilist_connect_error));
        closeImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
    }

    /**
     * Shows the network layout first, since showConnected never switches layouts.
     */
    public void showWifiItem(WifiEntry wifi) {
        if (hasWifiLayout.getVisibility() == View.GONE) {
            noWifiLayout.setVisibility(View.GONE);
            hasWifiLayout.setVisibility(View.VISIBLE);
        }
        showConnected(wifi);
    }

    public void showUnshareTimeout(WifiEntry wifi) {
        // Null returns before any change; otherwise the share image and menu are left as they
        // were.
        if (wifi == null) {
            return;
        }
        connectState = 5;
        connectedImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        connectFailImage.setVisibility(View.VISIBLE);
        wifiStateText.setText(getString2(R.string.yiba_wifi_unshare_timeout));
        closeImage.setVisibility(View.GONE);
    }
}
