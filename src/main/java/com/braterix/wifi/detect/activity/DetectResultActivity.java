/*
 * Shows the result of a Wi-Fi check: a safety level, a speed and a device count, all read from
 * static fields of DetectBiz when the view is set up. If an ad fragment is available, a delayed
 * task slides the result area down, shrinks away the check mark and opens an ad dialog sized from
 * the screen width. Leaving by the close icon or the back key sends a "myreceiver" broadcast and
 * then finishes. onResume moves the check mark and the result area back to their recorded
 * positions once an ad is no longer available.
 */
package com.braterix.wifi.detect.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterix.ad.manager.AdBusiness;
import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.business.DetectBiz;
import com.braterix.wifi.detect.business.ResultAnimBiz;
import com.braterix.wifi.detect.utils.DensityUtils;
import com.braterix.wifi.detect.view.AdShowView;
import com.braterix.wifi.detect.view.DrawCheckMarkView;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import www.yiba.com.analytics.YibaEvent;

public class DetectResultActivity extends BaseActivity implements ResultAnimBiz.OnAnimChangeListener {

    /**
     * Static, so it is shared by all instances; it is true between onResume and onPause.
     */
    public static boolean mState;//activity当前显示状态
    private LinearLayout rootLayout;
    private LinearLayout resultAreaLayout;
    private DrawCheckMarkView drawCheckMarkView;
    private ImageView closeIV;
    private TextView safe;
    private TextView speed;
    private TextView connCount;
    ResultAnimBiz resultAnimBiz;
    boolean shouldShowAd = false;
    /**
     * Both stay at -1 until the delayed ad task records the positions; onResume restores nothing
     * while either is still -1.
     */
    private int y1 = -1;
    private int y2 = -1;
    private ImageView safeStatusIV;
    private int adViewHeight;//广告高度
    /**
     * Kept so that onDestroy can cancel the task if the activity closes before the 1500 ms delay
     * ends.
     */
    private Runnable adRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Must run before initAnim, which reads this flag to decide whether to schedule the ad
        // task at all.
        shouldShowAd = shouldShowAd();
        Log.e("DetectResult-ad", "shouldShowAd:" + shouldShowAd);
        initView();
        customBgColor();
        initAnim();
        initEvent();
        YibaEvent.getInstance().event(this, "event_detect_result_page_show");
    }

    private void customBgColor() {
        //背景颜色
        if (WiFiSDKManager.s_bgColor != -1) {
            rootLayout.setBackgroundColor(WiFiSDKManager.s_bgColor);
        } else {
            if (WiFiSDKManager.s_bgColorXml != null)
                rootLayout.setBackgroundDrawable(WiFiSDKManager.s_bgColorXml);
        }
    }

    @Override
    protected void onDestroy() {
        if (adRunnable != null) {
            // Without this, a task still pending after a quick close would start animations and
            // show a dialog for a destroyed activity.
            resultAreaLayout.removeCallbacks(adRunnable);
        }
        rootLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void animEnd(int state) {
    }

    private void initAnim() {
        if (shouldShowAd) {
            // Positions are read inside the delayed task, when the views have been laid out,
            // rather than in onCreate.
            resultAreaLayout.postDelayed(adRunnable = new Runnable() {
                @Override
                public void run() {
                    //记录初始位置并初始化结果区域的移动动画
                    y1 = (int) drawCheckMarkView.getY();
                    y2 = (int) resultAreaLayout.getY();
                    float resultAreaOffset = DensityUtils.dp2px(DetectResultActivity.this, 216);
                    // The target is the current position plus 216 dp in pixels; for example, an
                    // area at y 300 with an offset of 432 px moves to 732.
                    float resultAreaTranNumY = resultAreaLayout.getY() + resultAreaOffset;
                    resultAnimBiz = new ResultAnimBiz(DetectResultActivity.this);
                    resultAnimBiz.initResultAreaAnim(resultAreaLayout, resultAreaTranNumY);
                    resultAnimBiz.startAnim(1);
                    //打勾动画
                    drawCheckMarkView.animate().translationY(0).scaleX(0f).scaleY(0f).alpha(0).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator()).start();


                    //改变动态广告显示区域的高度
                    int screenWidth = DensityUtils.getScreenWidth(DetectResultActivity.this);
                    // The height is half the screen width plus 186 dp; for example, a 1080 px wide
                    // screen where 186 dp is 558 px gives 540 + 558 = 1098.
                    int currentHeight = (int) (screenWidth / 2f + DensityUtils.dp2px(DetectResultActivity
                            .this, 186f));
                    adViewHeight = currentHeight;
                    AdShowView.showAdDialog(getSupportFragmentManager(), adViewHeight);

                    //曝光统计
                    YibaEvent.getInstance().event(getApplicationContext(), AdBusiness.getEventName("impression", 6));
                }
            }, 1500);
        }

    }

    private void initEvent() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before finish, so receivers hear about the result even
                // though this screen is closing.
                updateResult();
                finish();
            }
        });

        safe.setOnClickListener(clickListener);
        speed.setOnClickListener(clickListener);
        connCount.setOnClickListener(clickListener);
    }


    /**
     * All three result fields open the same detail screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(DetectResultActivity.this, ResultDetailActivity.class));
        }
    };


    private void initView() {
        safe = (TextView) findViewById(R.id.safe);
        speed = (TextView) findViewById(R.id.speed);
        connCount = (TextView) findViewById(R.id.conn_count);
        closeIV = (ImageView) findViewById(R.id.yiba_close);
        rootLayout = (LinearLayout) findViewById(R.id.yiba_activity_result);
        resultAreaLayout = (LinearLayout) findViewById(R.id.result_area_layout);
        drawCheckMarkView = (DrawCheckMarkView) findViewById(R.id.check_mark_view);
        safeStatusIV = (ImageView) findViewById(R.id.yiba_safe_status);

        //重设顶部三个图标的尺寸
        resizeCompundIcon(R.drawable.security, safe);
        resizeCompundIcon(R.drawable.speed, speed);
        resizeCompundIcon(R.drawable.device, connCount);

        //设置数据
        //安全
        String s = getString(R.string.yiba_safe_level_safe);
        // An ARP failure takes precedence and shows the unsafe text with the fail icon; otherwise
        // open Wi-Fi gives the risk text with the danger icon; otherwise the text is safe and the
        // icon is hidden.
        if (!DetectBiz.isArpSafe) {
            s = getString(R.string.yiba_safe_level_unsafe);
            safeStatusIV.setVisibility(View.VISIBLE);
            safeStatusIV.setImageResource(R.drawable.yiba_connect_fail);
        } else {
            if (DetectBiz.isOpenWifi) {
                s = getString(R.string.yiba_safe_level_risk);
                safeStatusIV.setVisibility(View.VISIBLE);
                safeStatusIV.setImageResource(R.drawable.yiba_danger_icon);
            } else {
                safeStatusIV.setVisibility(View.GONE);
            }
        }
        safe.setText(s);

        //速度
        speed.setText(DetectBiz.s_speedFormat);

        //连接设备数
        connCount.setText(DetectBiz.s_deviceCount + "");

    }

    private void resizeCompundIcon(int resId, TextView tv) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's own bounds, so without this setBounds
        // the 32 dp square icon would not be drawn at the intended size.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 32), DensityUtils.dp2px(this, 32));
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 是否有可显示的广告
     */
    private boolean shouldShowAd() {
        // Ads count as available only when the factory returns a fragment for slot 6.
        return AdViewFactory.getAdFragment(getApplicationContext(), 6) != null;
    }

    /**
     * 发送结果更新广播
     */
    private void updateResult() {
        Intent intent = new Intent();
        // The broadcast carries no data, only the action string, which receivers must register
        // for.
        intent.setAction("myreceiver");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateResult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mState = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mState = true;
        //重置动画位子
        if (!shouldShowAd() && y1 != -1 && y2 != -1) {
            drawCheckMarkView.setY(y1);
            // A duration of 0 applies the reset scale and alpha at once instead of animating back.
            drawCheckMarkView.animate().translationY(0).scaleX(1f).scaleY(1f).alpha(255).setDuration(0).start();
            resultAreaLayout.setY(y2);
        }
    }
}
