package com.braterix.wifi.sdk.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;

/**
 * Opens a page (extras TITLE_TAG and URL_TAG), such as the sign-in page of a captive network; a
 * page that fails to load shows the not-found page with its retry button.
 */
public class WebActivity extends Activity {
    private WebView webView;
    private View errorPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiba_activity_web);
        TextView title = (TextView) findViewById(R.id.yiba_titleLeftBtn);
        title.setText(getIntent().getStringExtra("TITLE_TAG"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorPage = findViewById(R.id.yiba_web_page);
        webView = (WebView) findViewById(R.id.yiba_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorPage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.yiba_web_page_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorPage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL_TAG"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
