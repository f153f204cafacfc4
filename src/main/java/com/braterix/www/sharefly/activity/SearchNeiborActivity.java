/*
 * Scans for nearby hotspots and shows those with a non-empty alias as neighbour heads, so the user
 * can join one or go on to create a group. onCreate binds the views and starts the Wi-Fi listener,
 * which turns Wi-Fi on and subscribes to access-point scans. Tapping a neighbour either finishes
 * at once, when already connected to its SSID, or registers an RxBus listener for connection
 * states, starts the progress ring and asks MWiFiManager to connect. A CONNECTED state sets result
 * 256 and finishes. Leaving through a join or create path raises the static joinGroupJustNow flag
 * for a few seconds, and onDestroy unregisters listeners and tears down any enabled access point.
 */
package com.braterix.www.sharefly.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.common.Constant;
import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.AccessPointManager;
import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.utils.Base64Util;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.MyReactiveNetwork;
import com.braterix.www.sharefly.utils.RxBus;
import com.braterix.www.sharefly.utils.SPUtils;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.WiFiReceivers;
import com.braterix.www.sharefly.view.RandomHeadView;
import com.braterix.www.sharefly.view.TransferProgressView;
import com.braterix.yibastatistics.YibaStatistics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchNeiborActivity extends Activity implements AccessPointManager.OnWifiApStateChangeListener {

    @Bind(R.id.rtv_neibor)
    RandomHeadView rtvNeibor;

    @Bind(R.id.rl_search_plate)
    RelativeLayout rlSearchPlate;

    @Bind(R.id.tpv_progress)
    TransferProgressView tpvProgress;
    @Bind(R.id.civ_icon)
    CircleImageView civIcon;
    @Bind(R.id.tv_create_state)
    TextView tvCreateState;
    @Bind(R.id.dialog)
    RelativeLayout dialog;
    @Bind(R.id.btn_create_group)
    Button btnCreateGroup;
    @Bind(R.id.btn_invite_friends)
    Button btnInviteFriends;
    @Bind(R.id.nextstep)
    TextView nextstep;
    private MyReactiveNetwork reactiveNetwork;
    /**
     * Kept so removeWifiLisener can stop the scan subscription in onDestroy.
     */
    private Subscription wifiSubscription;
    /**
     * Size of the last filtered list that was drawn. A new list with the same count leaves the
     * view as it is.
     */
    private int temppassableHotsPot = 0;

    private HotspotUtils hotspotUtils;

    /**
     * Static, so the last built SSID is shared across instances of this activity.
     */
    private static String apSSID;
    private String alias;
    /**
     * Public and static so other classes can read it. It is true from a timingToReset call until
     * that call's delayed reset runs.
     */
    public static boolean joinGroupJustNow = false;
    /**
     * Created lazily on first use and shared by all instances, so pending resets outlive the
     * activity that posted them.
     */
    static Handler handler;
    /**
     * The RxBus stream for the current join attempt. It is kept so it can be unregistered before a
     * new registration and in onDestroy.
     */
    private Observable<NetworkInfo.DetailedState> register;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * progress updates reach tpvProgress on that thread.
     */
    private Handler updateprogressbarhanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // arg1 is the cumulative angle sent by updateThread, not a step.
            tpvProgress.updateDegree(msg.arg1);
            // Every message posts the runnable again 100 ms later, so the ring takes 12 seconds
            // and the ticks keep running until the check below removes the callback at exactly 360.
            updateprogressbarhanler.postDelayed(updateThread, 100);

            if (msg.arg1 == 360) {
                tvCreateState.setText("join success");
                updateprogressbarhanler.removeCallbacks(updateThread);
            }
        }
    };


    // Advances the join progress ring by 3 degrees per tick
    Runnable updateThread = new Runnable() {
        // Cumulative angle held in this single Runnable instance and not reset between join
        // attempts. Runs produce 3, 6, … and the 120th run sends 360.
        int i = 0;

        // The runnable only sends a message; handleMessage draws the angle and reposts this
        // runnable, so the pair forms the tick loop.
        public void run() {
            i = i + 3;
            Message msg = updateprogressbarhanler.obtainMessage();
            msg.arg1 = i;
            updateprogressbarhanler.sendMessage(msg);
        }

    };

    /**
     * Records a statistics event, clears the stored online server, opens CreateGroupActivity and
     * finishes, the same steps as createGroup.
     */
    @OnClick(R.id.nextstep)
    public void click_nextSetp() {
        YibaStatistics.getInstance().onEvent(this, "nextStep");

        // Clearing is done by saving an empty string under the key.
        new Settings(this).saveSetting("onLineServer", "");
        Intent intent = new Intent(this, CreateGroupActivity.class);
        startActivity(intent);
        // The flag stays raised for 6 s after finish, because the reset runs on the shared static
        // handler.
        timingToReset(6000);
        finish();
    }

    @OnClick({R.id.btn_create_group})
    public void createGroup() {
        YibaStatistics.getInstance().onEvent(this, "createGroup");
        Settings settings = new Settings(this);
        LogUtil.i("穿件组清空");
        settings.saveSetting("onLineServer", "");
        Intent intent = new Intent(this, CreateGroupActivity.class);
        startActivity(intent);
        timingToReset(6000);
        finish();
    }


    /**
     * Returns true only when Wi-Fi is enabled, a Wi-Fi network is connected and its formatted SSID
     * equals the neighbour's ssid. In that case it also flags the member area and posts
     * "connectedWifiClick" on RxBus before returning.
     */
    private boolean checkConnectedWifiClick(LocalPWD neighborDevice) {
        WifiManager wifiManager = WifiUtils.getWifiManager(this);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // && short-circuits, so the connectivity lookup runs only when Wi-Fi is enabled.
        boolean wifiConnected = wifiManager.isWifiEnabled() && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if (wifiConnected) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The current SSID is passed through formatHotPointName2 before comparing, so
            // neighbour ssid values must be in that same form.
            if (neighborDevice.ssid.equals(WifiUtils.formatHotPointName2(wifiInfo.getSSID()))) {
                MainActivity.showGroupMemberArea = true;
                RxBus.get().post("connectedWifiClick", "");
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before
        // initWifiLisener, which uses rtvNeibor.
        setContentView(R.layout.sharewe_activity_search_neighbor);
        LogUtil.e("SearchNeiborActivity" + "onCreate");
        ButterKnife.bind(this);
        initWifiLisener();
    }

    /**
     * Pops the view in by scaling both axes 0 → 1.2 → 1 together over 400 ms. The view is made
     * visible before start so the growth is seen.
     */
    private void foundDevice(final View view) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animator = new ArrayList<>();
        animator.add(ObjectAnimator.ofFloat(view, "ScaleX", 0, 1.2f, 1));
        animator.add(ObjectAnimator.ofFloat(view, "ScaleY", 0, 1.2f, 1));
        set.playTogether(animator);
        view.setVisibility(View.VISIBLE);
        set.start();
    }
    /**
     * Null until initWifiHotSpot runs; onDestroy checks for null before using it.
     */
    private AccessPointManager mWifiApManager = null;

    /**
     * Builds the SSID as "Yiba-" plus Base64 of avatar + "+" + alias. With nothing stored, avatar
     * "7" and alias Build.DEVICE give the Base64 of "7+" followed by the device name.
     * mWifiApManager must already exist, and the hotspot is started only if not already enabled.
     */
    private void createAccessPoint() {
        alias = (String) SPUtils.get(this, "name", Build.DEVICE);
        String avatar = (String) SPUtils.get(this, "headerurl", "7");
        apSSID = "Yiba-" + Base64Util.stringToBase64(avatar + "+" + alias);
        mWifiApManager.createWifiApSSID(apSSID);
        hotspotUtils = new HotspotUtils(this);
        if (!hotspotUtils.isWifiApEnabled()) {
            hotspotUtils.startWifiAp(apSSID, "123456789", 0);
        }
    }

    /**
     * Turns Wi-Fi client mode off first. The listener is registered before createAccessPoint, so
     * AP state changes during start-up reach onWifiStateChanged.
     */
    private void initWifiHotSpot() {
        WifiManager wifiManager = WifiUtils.getWifiManager(this);
        if (wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(false);
        }
        mWifiApManager = new AccessPointManager(this);
        mWifiApManager.setWifiApStateChangeListener(this);
        createAccessPoint();
    }

    private void initNetListener(final LocalPWD localPWD) {
        // Starts the progress ring before registering, so the ring runs for the whole join
        // attempt.
        updateprogressbarhanler.post(updateThread);
        // Drops the previous attempt's stream so repeated taps leave one listener active.
        if (register != null) {
            RxBus.get().unregister(WiFiReceivers.class.getName(), register);
        }
        register = RxBus.get().register(WiFiReceivers.class.getName(),
                NetworkInfo.DetailedState.class);

        register
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetworkInfo.DetailedState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NetworkInfo.DetailedState state) {

                        // Only CONNECTED is acted on; every other state is ignored and the ring
                        // keeps turning.
                        if (state == NetworkInfo.DetailedState.CONNECTED) {
                            LogUtil.i("加群成功");

                            MainActivity.showGroupMemberArea = true;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("groupinfo", localPWD);
                            // Result code 256 tells the caller a group was joined.
                            setResult(256, intent);
                            timingToReset(4000);
                            // Stops the ring and any queued tick messages before finishing, so no
                            // tick touches the views afterwards.
                            updateprogressbarhanler.removeCallbacksAndMessages(null);
                            finish();

                        }

                    }

                });
    }

    private void initWifiLisener() {

        // Wi-Fi is switched on first because the scan below needs client mode.
        MWiFiManager.getInstance().toggleWiFi(true);
        LogUtil.i("打开wifi");
        reactiveNetwork = new MyReactiveNetwork();
        // Scanning is subscribed on the io scheduler and results are delivered on the main thread,
        // where rtvNeibor is updated.
        wifiSubscription = reactiveNetwork.observeWifiAccessPoints(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalPWD>>() {
                    @Override
                    public void call(List<LocalPWD> scanResults) {
                        Observable.from(scanResults).filter(new Func1<LocalPWD, Boolean>() {
                            @Override
                            public Boolean call(LocalPWD pwd) {
                                // TextUtils.isEmpty is true for both null and "", so entries
                                // without an alias are dropped.
                                return !TextUtils.isEmpty(pwd.alias);
                            }
                        }).toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<LocalPWD>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(List<LocalPWD> scanResults) {
                                        // An empty filtered list hides the neighbour view.
                                        // temppassableHotsPot is reset here, so a later non-empty
                                        // list shows the view again.
                                        if (scanResults.isEmpty()) {
                                            LogUtil.i("没有相关热点");
                                            temppassableHotsPot = 0;
                                            rtvNeibor.setVisibility(View.GONE);
                                            return;
                                        }
                                        // For successive filtered lists of sizes 2, 2, 3, the view
                                        // is redrawn for the first and third only.
                                        if (!scanResults.isEmpty()&&scanResults.size()!=temppassableHotsPot){
                                            temppassableHotsPot = scanResults.size();
                                            rtvNeibor.setVisibility(View.VISIBLE);
                                            rtvNeibor.setNeighbors(scanResults);
                                            rtvNeibor.show();
                                            foundDevice(rtvNeibor);
                                        }

                                    }
                                });

                    }
                });

        rtvNeibor.setOnMyClickListener(new RandomHeadView.OnMyClickListener() {
            @Override
            public void onMyClickListener(final LocalPWD ld) {
                YibaStatistics.getInstance().onEvent(SearchNeiborActivity.this, "clickNeibor");
                // Already on this neighbour's network, so no connect attempt is made.
                if (checkConnectedWifiClick(ld)) {
                    SearchNeiborActivity.this.finish();
                    return;
                }
                // The connection listener is registered before connect starts, so an early
                // CONNECTED state is not missed.
                initNetListener(ld);
                MWiFiManager.getInstance().connect(ld, new MWiFiManager.ActionListener() {
                    @Override
                    public void onStarted(String scanResult) {
                        // Swaps the search screen for the joining dialog.
                        rlSearchPlate.setVisibility(View.GONE);
                        btnCreateGroup.setVisibility(View.GONE);
                        nextstep.setVisibility(View.GONE);
                        tvTipTitle.setVisibility(View.GONE);
                        dialog.setVisibility(View.VISIBLE);
                        tvCreateState.setText(R.string.joining_group_tip);
                        String avatar = ld.avatar;
                        try {
                            int temp = Integer.parseInt(avatar);
                            // Numeric avatars are used as indexes into HEADERS. For example "3"
                            // selects HEADERS[3], while "-1" or a value of at least HEADERS.length
                            // leaves the current icon. Non-numeric values are logged and also keep
                            // it.
                            if (temp >= 0 && temp < Constant.HEADERS.length) {
                                civIcon.setImageResource(Constant.HEADERS[temp]);
                            }
                        } catch (NumberFormatException e) {
                            LogUtil.i("avatar: " + avatar);
                        }

                    }

                    // Finishing on success happens in the RxBus subscriber from initNetListener,
                    // not here.
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {
                        // The ring stops here, so it never comes to "join success".
                        updateprogressbarhanler.removeCallbacksAndMessages(null);
                        tvCreateState.setText(R.string.sharefly_failed);
                    }

                    @Override
                    public void onFinished(boolean success) {
                    }
                });
            }
        });

    }

    /**
     * Only the scan subscription is stopped here; the RxBus stream is handled separately in
     * onDestroy.
     */
    private void removeWifiLisener() {
        if (wifiSubscription != null)
            wifiSubscription.unsubscribe();

    }
    @Bind(R.id.tv_tip_title)
    TextView tvTipTitle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("SearchNeiborActivity" + "onDestroy");
        // Order in onDestroy: the RxBus stream is unregistered, the views are unbound, the access
        // point is destroyed only when one exists and is enabled, and then scanning stops.
        if (register != null) {
            RxBus.get().unregister(WiFiReceivers.class.getName(), register);
        }
        ButterKnife.unbind(this);
        if (mWifiApManager != null) {
            if (mWifiApManager.isWifiApEnabled()) {
                mWifiApManager.destroy(this);
            }
        }
        removeWifiLisener();
    }

    @Override
    protected void onPause() {
        // The statistics pause is recorded before super.onPause, and the resume after
        // super.onResume.
        YibaStatistics.getInstance().onPause(this);
        super.onPause();
        LogUtil.e("SearchNeiborActivity" + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
        LogUtil.e("SearchNeiborActivity" + "onResume");

    }

    /**
     * Raises joinGroupJustNow and schedules its reset after delay ms. Each call posts its own
     * reset, so the earliest one clears the flag. With calls at t=0 (6000) and t=1000 (4000),
     * resets run at 5000 and 6000, and the flag is false from 5000.
     */
    private void timingToReset(long delay){
        joinGroupJustNow = true;
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                joinGroupJustNow = false;
            }
        }, delay);
    }

    @Override
    public void onWifiStateChanged(int state) {
        // ENABLING counts as well, so the activity finishes as soon as the hotspot starts coming
        // up.
        if (state == AccessPointManager.WIFI_AP_STATE_ENABLED
                ||state == AccessPointManager.WIFI_AP_STATE_ENABLING) {
            MainActivity.showGroupMemberArea = true;
            finish();
        }
    }

}
