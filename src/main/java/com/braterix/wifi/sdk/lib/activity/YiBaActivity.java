package com.braterix.wifi.sdk.lib.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.ad.GiftBoxClickListener;
import com.braterix.wifi.sdk.lib.adapter.TabPagerAdapter;
import com.braterix.wifi.sdk.lib.fragment.WifiFragment;
import com.braterix.wifi.sdk.lib.manager.IDetectCallback;
import com.braterix.wifi.sdk.lib.manager.IWiFiEventCallback;
import com.braterix.wifi.sdk.lib.manager.OnTabChangedListener;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi screen: the detect page (when WiFiSDKManager.s_withDetect and the event callback
 * gives one) and the Wi-Fi list, in a ViewPager with a tab for each. Subclasses add their own
 * list page in addFragment and their ads in initAd.
 */
public class YiBaActivity extends FragmentActivity {
    protected List<Fragment> fragmentList = new ArrayList<Fragment>();
    protected View yiba_adGiftbox;
    public IDetectCallback iDetectCallback;

    private IWiFiEventCallback wiFiEventCallback;
    private OnTabChangedListener onTabChangedListener;
    private GiftBoxClickListener giftBoxClickListener;
    private ViewPager viewPager;
    private TextView detectTab;
    private TextView wifiTab;
    private boolean hasDetectPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiba_activity_wifi);
        yiba_adGiftbox = findViewById(R.id.yiba_adGiftbox);
        yiba_adGiftbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftBoxClickListener != null) {
                    giftBoxClickListener.click();
                }
            }
        });

        List<String> titles = new ArrayList<String>();
        if (WiFiSDKManager.s_withDetect && wiFiEventCallback != null) {
            Fragment detectFragment = wiFiEventCallback.createSpeedTestFragment();
            if (detectFragment != null) {
                hasDetectPage = true;
                fragmentList.add(detectFragment);
                titles.add(wiFiEventCallback.getSpeedFragmentTabName());
            }
        }
        addFragment();
        titles.add(getString(R.string.yiba_wifi_tab_name));

        detectTab = (TextView) findViewById(R.id.yiba_viewpager_tab1_tv);
        wifiTab = (TextView) findViewById(R.id.yiba_viewpager_tab2_tv);
        if (hasDetectPage) {
            detectTab.setText(titles.get(0));
        } else {
            detectTab.setVisibility(View.GONE);
        }
        wifiTab.setText(titles.get(titles.size() - 1));
        detectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(IWiFiEventCallback.TAB_WIFI_SPEEDTEST);
            }
        });
        wifiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(IWiFiEventCallback.TAB_WIFI_CONNECT);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        int firstPage = hasDetectPage && WiFiSDKManager.s_defaultPage == WiFiSDKManager.PAGE_DETECT ? 0 : fragmentList.size() - 1;
        viewPager.setCurrentItem(firstPage);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        onPageShown(firstPage);
        initAd();
    }

    /**
     * Adds the Wi-Fi list page.
     */
    protected void addFragment() {
        fragmentList.add(new WifiFragment());
    }

    protected void initAd() {
    }

    private void onPageShown(int position) {
        boolean detectShown = hasDetectPage && position == 0;
        detectTab.setTextColor(getResources().getColor(detectShown ? R.color.yiba_viewpager_tip_selected : R.color.yiba_viewpager_tip_unselected));
        wifiTab.setTextColor(getResources().getColor(detectShown ? R.color.yiba_viewpager_tip_unselected : R.color.yiba_viewpager_tip_selected));
        if (onTabChangedListener != null) {
            onTabChangedListener.onTabChanged(position);
        }
        if (wiFiEventCallback != null) {
            wiFiEventCallback.onReport(detectShown ? IWiFiEventCallback.WIFI_SPEEDTEST_PAGE_SHOW : IWiFiEventCallback.WIFI_CONNECT_PAGE_SHOW);
        }
    }

    /**
     * TAB_WIFI_SPEEDTEST shows the detect page, TAB_WIFI_CONNECT the Wi-Fi list.
     */
    public void changeTab(int tab) {
        viewPager.setCurrentItem(hasDetectPage && tab == IWiFiEventCallback.TAB_WIFI_SPEEDTEST ? 0 : fragmentList.size() - 1);
    }

    public void setWiFiEventCallback(IWiFiEventCallback wiFiEventCallback) {
        this.wiFiEventCallback = wiFiEventCallback;
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public void setDetectListener(IDetectCallback iDetectCallback) {
        this.iDetectCallback = iDetectCallback;
    }

    public void setGiftBoxClickListener(GiftBoxClickListener giftBoxClickListener) {
        this.giftBoxClickListener = giftBoxClickListener;
    }
}
