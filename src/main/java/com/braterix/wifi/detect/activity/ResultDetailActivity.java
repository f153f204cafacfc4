/*
 * Shows the outcome of a finished Wi-Fi check on one screen, reading the results from static
 * fields of DetectBiz rather than from the launching Intent, so those fields must be filled before
 * the activity starts. onCreate looks up the views, applies an optional SDK background, fills the
 * safety, speed and device-count views, then wires the close and verify buttons. The measured
 * speed decides which speed-area view is shown and which node of the progress bar is reached.
 */
package com.braterix.wifi.detect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.conncountlib.adapter.DeviceAdapter;
import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.business.DetectBiz;
import com.braterix.wifi.detect.view.MyRecycleView;
import com.braterix.wifi.detect.view.MyScrollView;
import com.braterix.wifi.detect.view.NodeProgressBar;
import com.braterix.wifi.sdk.lib.activity.WebActivity;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import www.yiba.com.analytics.YibaEvent;

public class ResultDetailActivity extends BaseActivity {
	private ImageView closeIV;
	private TextView safeLevelTV;
	private TextView speedValueTV;
	private TextView deviceNumberTV;
	private MyRecycleView deviceListV;
	private DeviceAdapter adapter;
	private NodeProgressBar nodePb;
	private MyScrollView scrollView;
	private ImageView statusArpIV;
	private TextView zeroSpeedTip1TV, verifyTV;
	private LinearLayout zeroSeepTip2LL;
	private RelativeLayout safeOpenLL;
	private LinearLayout rootLayout;
	/**
	 * Selectors for showView; each names the single speed-area view left visible.
	 */
	private static final int SHOW_ZERO_SPEED_TIP1 = 1;
	private static final int SHOW_ZERO_SPEED_TIP2 = 2;
	private static final int SHOW_WITH_SPEED_CONTENT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_detail);
		// initView must run first: customBgColor and initData use the views it looks up.
		initView();
		customBgColor();
		initData();
		initEvent();
		YibaEvent.getInstance().event(this, "event_detect_result_detail_page_show");
	}

	/**
	 * An explicit color in s_bgColor wins, with -1 marking it unset; only then is the drawable in
	 * s_bgColorXml tried. With neither set, the layout keeps its own background.
	 */
	private void customBgColor() {
		if (WiFiSDKManager.s_bgColor != -1) {
			rootLayout.setBackgroundColor(WiFiSDKManager.s_bgColor);
		} else if (WiFiSDKManager.s_bgColorXml != null) {
			rootLayout.setBackgroundDrawable(WiFiSDKManager.s_bgColorXml);
		}
	}

	/**
	 * Safety has three outcomes. A failed ARP check gives the unsafe text in red. A passed check
	 * on an open network gives the risk text in amber and shows the open-network notice. Otherwise
	 * the safe text keeps the green set first. finalSpeedLevel is the progress-bar node, 1 to 4.
	 */
	private void initData() {
		String safeLevelText = getString(R.string.yiba_safe_level_safe);
		int finalSpeedLevel = 1;
		safeLevelTV.setTextColor(Color.parseColor("#44BB22"));
		if (!DetectBiz.isArpSafe) {
			safeLevelText = getString(R.string.yiba_safe_level_unsafe);
			statusArpIV.setImageResource(R.drawable.yiba_connect_fail);
			safeLevelTV.setTextColor(Color.parseColor("#FF4229"));
		} else {
			statusArpIV.setImageResource(R.drawable.yiba_safe_icon);
			if (DetectBiz.isOpenWifi) {
				safeLevelText = getString(R.string.yiba_safe_level_risk);
				safeLevelTV.setTextColor(Color.parseColor("#FFC729"));
				safeOpenLL.setVisibility(View.VISIBLE);
			} else {
				safeOpenLL.setVisibility(View.GONE);
			}
		}
		safeLevelTV.setText(safeLevelText);
		speedValueTV.setText(DetectBiz.s_speedFormat);
		deviceNumberTV.setText("" + DetectBiz.s_deviceCount);
		// A zero speed shows the first tip and leaves the bar at node 1, whether or not the
		// network is open.
		if (DetectBiz.s_speed == 0) {
			if (DetectBiz.isOpenWifi) {
				showView(SHOW_ZERO_SPEED_TIP1);
				finalSpeedLevel = 1;
			} else {
				showView(SHOW_ZERO_SPEED_TIP1);
				finalSpeedLevel = 1;
			}
		} else {
			// Levels come from s_speed divided by 8192: below 10 is node 1, below 100 node 2,
			// below 300 node 3, else node 4. For example, 409600 / 8192 = 50, giving node 2.
			showView(SHOW_WITH_SPEED_CONTENT);
			// map the measured speed onto the four nodes of the progress bar
			if (DetectBiz.s_speed / 8192.0F < 10) {
				finalSpeedLevel = 1;
			} else if (DetectBiz.s_speed / 8192.0F < 100) {
				finalSpeedLevel = 2;
			} else if (DetectBiz.s_speed / 8192.0F < 300) {
				finalSpeedLevel = 3;
			} else {
				finalSpeedLevel = 4;
			}
		}
		// The level is copied to a final local so the Runnable can capture it. Posting defers
		// setProgressByNode to a later turn of the UI thread, after the layout set up here.
		final int finalSpeedLevel2 = finalSpeedLevel;
		nodePb.post(new Runnable() {
			@Override
			public void run() {
				nodePb.setProgressByNode(finalSpeedLevel2);
			}
		});
	}

	/**
	 * Hides all three speed-area views, then shows only the selected one; an unknown value leaves
	 * all of them hidden.
	 */
	private void showView(int whichView) {
		zeroSeepTip2LL.setVisibility(View.GONE);
		zeroSpeedTip1TV.setVisibility(View.GONE);
		nodePb.setVisibility(View.GONE);
		switch (whichView) {
		case SHOW_ZERO_SPEED_TIP1:
			zeroSpeedTip1TV.setVisibility(View.VISIBLE);
			break;
		case SHOW_ZERO_SPEED_TIP2:
			zeroSeepTip2LL.setVisibility(View.VISIBLE);
			break;
		case SHOW_WITH_SPEED_CONTENT:
			nodePb.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void initEvent() {
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens WebActivity, passing its title and page through the TITLE_TAG and URL_TAG extras.
		verifyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultDetailActivity.this,
						WebActivity.class);
				intent.putExtra("TITLE_TAG",
						getString(R.string.yiba_web_Authentication));
				intent.putExtra("URL_TAG", "http://www.baidu.com/");
				startActivity(intent);
			}
		});
	}

	private void initView() {
		safeLevelTV = (TextView) findViewById(R.id.safe_level);
		speedValueTV = (TextView) findViewById(R.id.speed_value);
		deviceNumberTV = (TextView) findViewById(R.id.online_device_number);
		deviceListV = (MyRecycleView) findViewById(R.id.online_device_list);
		closeIV = (ImageView) findViewById(R.id.yiba_close);
		nodePb = (NodeProgressBar) findViewById(R.id.node_pb);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		statusArpIV = (ImageView) findViewById(R.id.status_arp);
		zeroSpeedTip1TV = (TextView) findViewById(R.id.zero_speed_tip1);
		verifyTV = (TextView) findViewById(R.id.verify_wifi);
		zeroSeepTip2LL = (LinearLayout) findViewById(R.id.ll_tip2);
		safeOpenLL = (RelativeLayout) findViewById(R.id.ll_safe_open);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		// The adapter is given the device list held in DetectBiz.s_deviceInfos when the screen is
		// created.
		adapter = new DeviceAdapter(this);
		deviceListV.setAdapter(adapter);
		deviceListV.setHasFixedSize(true);
		adapter.setData(DetectBiz.s_deviceInfos);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		deviceListV.setItemAnimator(new DefaultItemAnimator());
		deviceListV.setLayoutManager(llm);
		// Posted so the jump to the top runs after the list content has been added, leaving the
		// page opened at its top.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});
	}
}
