/*
 * Shows a promotion page built from a GuideFlow passed in the "guide_flow" serializable extra.
 * onCreate sets the layout and status bar, binds the views and hands the object to showGuidePage.
 * showGuidePage fills the text, sizes the banner and starts one ImageLoader each for the picture
 * and the logo. The loaders are kept in fields so onDestroy can recycle their bitmaps. The
 * download button opens a market details URI for the package and, if that throws, opens the
 * download URL instead.
 */
package com.braterix.wifi.sdk.lib.guideflow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.detect.activity.BaseActivity;
import com.braterix.wifi.sdk.lib.guideflow.util.ImageLoader;
import com.braterix.wifi.sdk.lib.guideflow.bean.GuideFlow;
import com.braterix.wifi.sdk.lib.util.DeviceInfoUtils;

public class GuideFlowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_flow);

        // Runs after setContentView so the window flags apply to the inflated page.
        adapterImmersive();

        picIV = (ImageView) findViewById(R.id.guide_flow_pic);
        logoIV = (ImageView) findViewById(R.id.guide_flow_logo);
        downloadBtn = (Button) findViewById(R.id.guide_flow_btn_download);
        appNameTV = (TextView) findViewById(R.id.guide_flow_app_name);
        appDesTV = (TextView) findViewById(R.id.guide_flow_app_des);
        titleTV = (TextView) findViewById(R.id.guide_flow_title);

        Intent intent = getIntent();
        if(intent == null) finish();
        // The key must match the one the caller used, and the stored object must be a GuideFlow or
        // the cast throws.
        GuideFlow guideFlow = (GuideFlow) intent.getSerializableExtra("guide_flow");
        showGuidePage(guideFlow);
    }

    ImageView picIV;
    ImageView logoIV;
    Button downloadBtn;
    TextView appNameTV;
    TextView appDesTV;
    TextView titleTV;
    ImageLoader picLoader;
    ImageLoader logoLoader;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded bitmaps held by each loader; a loader stays null if showGuidePage
        // never got that far.
        if(picLoader!= null) picLoader.recycle();
        if(logoLoader!= null) logoLoader.recycle();
    }

    private void adapterImmersive() {
        // android.R.color.transparent resolves to 0, so the else branch runs and the status bar
        // becomes translucent. The first branch runs only for a nonzero color, and only on
        // Lollipop or later.
        int statusBarColor = getResources().getColor(android.R.color.transparent);
        if (statusBarColor != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statusBarColor);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * Has the public void (View) signature that an android:onClick handler needs; it just closes
     * the page.
     */
    public void back(View v) {
        finish();
    }

    private void goBrowser(final String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        // NEW_TASK lets the viewer start in its own task rather than on top of this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void goGP(String pkg) {
        // startActivity throws if no app can handle the market URI, and the click handler relies
        // on that to fall back to the browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getGPUrl(pkg)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public String getGPUrl(String pkg) {
        // The package name fills the %s; for example "com.foo" gives the details URI ending in
        // id=com.foo.
        String gpUrl = "market://details?id=%s";
        return String.format(gpUrl, pkg);
    }

    private void showGuidePage(final GuideFlow guideFlow) {
        int screenWidth = DeviceInfoUtils.getScreenWidth(getApplicationContext());

        //图片高度设为屏幕宽度的一半
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Width -1 is MATCH_PARENT and height starts as -2, WRAP_CONTENT, then is fixed at half
        // the screen width, so a 1080 px wide screen gives a 540 px tall banner.
        params.height = screenWidth /2;
        picIV.setLayoutParams(params);

        appNameTV.setText(guideFlow.getAppName());
        appDesTV.setText(guideFlow.getAppDes());
        downloadBtn.setText(guideFlow.getBtnText());
        String title = guideFlow.getTitle();
        // Turns the two-character sequence backslash-n in the server text into a real line break.
        titleTV.setText(title.replace("\\n", "\n"));

        if(guideFlow!= null) {
            picLoader = new ImageLoader();
            logoLoader = new ImageLoader();
            picLoader
                    .setActivity(GuideFlowActivity.this)
                    .setUrl(guideFlow.getPic())
                    .setImageView(picIV)
                    .setFromCache(guideFlow.cacheValid)
                    .load("guide_flow_pic.png");
            logoLoader
                    .setActivity(GuideFlowActivity.this)
                    .setUrl(guideFlow.getLogo())
                    .setImageView(logoIV)
                    .setFromCache(guideFlow.cacheValid)
                    .load("guide_flow_logo.png");
        }

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If both attempts throw, the click does nothing.
                try {
                    goGP(guideFlow.getPkg());
                } catch (Exception e) {
                    try {
                        goBrowser(guideFlow.getDownload());
                    } catch (Exception ee) {
                    }
                }
            }
        });
    }
}
