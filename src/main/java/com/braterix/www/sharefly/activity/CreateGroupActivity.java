/*
 * Turns the device into a Wi-Fi hotspot that others can join. onCreate reads the stored alias and
 * calls initWifiHotSpot, which switches client Wi-Fi off, registers this activity as the
 * access-point listener and builds the SSID. While it waits, a timer drives the progress ring.
 * When the manager reports the hotspot enabled, the QR code appears, a short closing animation
 * runs and the activity finishes with a result; a failure report backs out at once. onDestroy
 * turns the hotspot off again if it is still on.
 */
package com.braterix.www.sharefly.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.common.Constant;
import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.sharefly.model.AccessPointManager;
import com.braterix.www.sharefly.utils.Base64Util;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.SPUtils;
import com.braterix.www.sharefly.view.TransferProgressView;
import com.braterix.www.yibare.utils.REUtils;
import com.braterix.yibastatistics.YibaStatistics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class CreateGroupActivity extends Activity implements AccessPointManager.OnWifiApStateChangeListener{

    /**
     * Animation periods passed to loadingAnim; each one picks the tick count at which the timer
     * stops or the closing steps begin.
     */
    private final int LOADING_PERIOD_PRE = 1;
    private final int LOADING_PERIOD_DONE = 2;
    private HotspotUtils hotspotUtils;

    private AccessPointManager mWifiApManager = null;
    /**
     * Tick count that the running timer's ticks compare against; they read it on the UI thread
     * when they run, not when they were scheduled.
     */
    private int threshold = 0;
    /**
     * Cumulative ring angle; it is never reset, so the closing period continues from where the
     * waiting period stopped.
     */
    private float curProgress = 0;
    private Timer mTimer;

    @Bind(R.id.tpv_progress)
    TransferProgressView tpvProgress;
    @Bind(R.id.civ_icon)
    CircleImageView civIcon;
    @Bind(R.id.tv_create_state)
    TextView tvCreateState;
    @Bind(R.id.stub_QR_image)
    ViewStub stubQRImage;

    /**
     * Static, so the SSID outlives this activity instance.
     */
    private static String apSSID;

    private String alias;
    private boolean createdHotspotSuccess = false;

    /**
     * Reached through the binder's debounced listener; records a statistics event and opens the
     * Bluetooth invite screen.
     */
    @OnClick(R.id.btn_invite_friends)
    public void click_invite_bluetooth() {
        YibaStatistics.getInstance().onEvent(this, "invite_friend");
        startActivity(new Intent(CreateGroupActivity.this, BlueToothShareActivity.class));
    }

    private void createAccessPoint() {
        // The stored avatar index is kept as a string with default "7"; it is parsed to pick the
        // avatar from Constant.HEADERS and is also embedded in the SSID.
        String header = (String) SPUtils.get(this, "headerurl", 7 + "");
        int intHeader = Integer.parseInt(header);
        civIcon.setImageResource(Constant.HEADERS[intHeader]);
        // The SSID carries the avatar index and alias in Base64; for example, header "7" and alias
        // "abc" put the encoding of "7+abc" after the prefix.
        apSSID = "Yiba-" + Base64Util.stringToBase64(header + "+" + alias);
        mWifiApManager.createWifiApSSID(apSSID);
        hotspotUtils = new HotspotUtils(this);
        // startWifiAp is called only when the hotspot is not already on; an enabled hotspot is
        // left as it is.
        boolean enable = hotspotUtils.isWifiApEnabled();
        if (!enable) {
            hotspotUtils.startWifiAp(apSSID, "123456789", 0);
        }
    }

    private void initWifiHotSpot() {
        WifiManager mWifiManager = WifiUtils.getWifiManager(this);
        // Client Wi-Fi is switched off before the access point is created.
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
        mWifiApManager = new AccessPointManager(this);
        // The listener is registered before createAccessPoint, so the enabled or failed report
        // reaches onWifiStateChanged; createAccessPoint also needs mWifiApManager to be set here.
        mWifiApManager.setWifiApStateChangeListener(this);
        createAccessPoint();
        loadingAnim(LOADING_PERIOD_PRE);
    }

    private void loadingAnim(final int period) {
        switch (period) {
            case LOADING_PERIOD_PRE:
                threshold = 105;
                break;
            case LOADING_PERIOD_DONE:
                threshold = 15;
                break;
        }
        // A second call stops the earlier timer, and its ticks already queued on the UI thread do
        // nothing: threshold is shared, so they could otherwise count up to it and cancel the new one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 10 ms on a background thread and hands each tick to the UI thread, where the
        // views are changed.
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            int time = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != mTimer) {
                            return;
                        }
                        // Checked before the increment, so with threshold 105 the ticks for time 0
                        // through 105 all run. The tick at 105 stops the timer but still adds its
                        // 3, so curProgress goes from 0 to 318 if nothing interrupts.
                        if (time == threshold) {
                            switch (period) {
                                case LOADING_PERIOD_DONE:
                                    // In the closing period the timer keeps running through the
                                    // 200 ms delay, so the ring advances about 20 more ticks. By
                                    // then time has passed threshold, so this branch is not
                                    // entered again.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvCreateState.setText(R.string.hotspot_created);
                                            Toast.makeText(CreateGroupActivity.this, R.string.hotspot_created, Toast.LENGTH_SHORT).show();
                                            // Leaves the completed-state text and toast on screen
                                            // for one second before finishing.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (createdHotspotSuccess) {
                                                        setResult(36866);
                                                    } else {
                                                        setResult(36866);
                                                    }
                                                    finish();
                                                }
                                            }, 1000);
                                            // In the closing period this is the only place the
                                            // timer is stopped, after the 200 ms delay.
                                            if (mTimer != null) {
                                                mTimer.cancel();
                                                mTimer = null;
                                            }
                                        }
                                    }, 200);
                                    break;
                                default:
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                        mTimer = null;
                                    }
                                    break;
                            }
                        }
                        time++;

                        curProgress = curProgress + 3;
                        tpvProgress.updateDegree(curProgress);
                    }
                });
            }
        }, 0, 10);
    }

    @Override
    public void onWifiStateChanged(int state) {
        if (state == AccessPointManager.WIFI_AP_STATE_ENABLED) {
            onBuildWifiApSuccess();
        } else if (AccessPointManager.WIFI_AP_STATE_FAILED == state){
            onBuildWifiApFailed();
        }
    }

    private void onBuildWifiApFailed() {
        onBackPressed();
    }

    /**
     * Runs on the enabled report: marks success, shows the QR code and restarts the animation in
     * the closing period. That cancels any waiting-period timer still running and counts from 0 to
     * threshold 15. It also sets a static flag on MainActivity.
     */
    private void onBuildWifiApSuccess() {
        createdHotspotSuccess = true;
        showQR();
        loadingAnim(LOADING_PERIOD_DONE);
        MainActivity.showGroupMemberArea = true;
    }

    @Override
    public void onBackPressed() {
        if (createdHotspotSuccess) {
            // The result code is set before super.onBackPressed finishes the activity, so the
            // caller receives it.
            setResult(36866);
        } else {
            setResult(36866);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        // alias must be read before initWifiHotSpot, because createAccessPoint puts it into the
        // SSID; the device name is the default.
        alias = (String) SPUtils.get(this, "name", Build.DEVICE);
        LogUtil.i("CreateGroupActivity onCreate");
        initWifiHotSpot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWifiApManager != null) {
            // The hotspot is torn down only if it is still enabled.
            if (mWifiApManager.isWifiApEnabled()) {
                mWifiApManager.destroy(this);
            }
        }
        LogUtil.i("CreateGroupActivity onDestroy");
    }

    @Override
    protected void onPause() {
        // The statistics pause and resume calls are paired with the activity lifecycle.
        YibaStatistics.getInstance().onPause(this);
        super.onPause();
        LogUtil.i("CreateGroupActivity onResume");
    }

    @Override
    protected void onResume() {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
        LogUtil.i("CreateGroupActivity onResume");
    }

    private void showQR() {
        civIcon.setImageResource(R.color.white);
        // Making the stub visible inflates its layout, so iv_QR can only be found after this line.
        stubQRImage.setVisibility(View.VISIBLE);
        //加载二维码
        ImageView iv_QR = (ImageView) findViewById(R.id.iv_QR);
        REUtils utils = new REUtils();
        // Renders the qr_url string resource as a QR image into that view.
        utils.createQRImage(this, getString(R.string.qr_url), iv_QR);
    }

}
