package com.braterix.ad.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braterix.ad.R;
import com.braterix.adlibrary.Config;
import com.braterix.adlibrary.model.AdInfo;

/**
 * The banner of a "webview" ad: its saved HTML page, whose links open as the ad's target.
 */
public class WebViewAdapter extends AdViewAdapter {
    private WebView webView;

    public WebViewAdapter(Context context, int position) {
        super(context, position);
    }

    @Override
    public View createView(final AdInfo adInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.yiba_ad_banner_webview, null);
        webView = (WebView) view.findViewById(R.id.yiba_ad_banner_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openAd(adInfo, url);
                return true;
            }
        });
        // The HTML parser leaves the saved page's path in adDesc.
        webView.loadUrl("file://" + adInfo.getAdDesc());
        reportEvent(Config.AdEventType.FEED_IMPRESSION, adInfo);
        return view;
    }

    @Override
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
