/*
 * Shows one ad as a local HTML page inside a WebView, placed as the child of a parent
 * DialogFragment. newInstance packs the ad, position, source, height and full-width flag into the
 * arguments, and onCreate reads them back. onCreateView sizes the frame, wires the error and close
 * views, hooks the parent dialog's cancel and dismiss, loads the page and reports an impression. A
 * link tapped in the page opens outside the app and then dismisses the parent, and the close
 * button does the same. The close button also runs a Runnable from a static map filled by
 * register, so that Runnable is shared by every instance.
 */
package com.braterix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.task.AdEventTask;
import com.braterix.ui.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewAdFragment extends DialogFragment {

    /**
     * Key under which register stores the close Runnable in invokeMap; the close button looks the
     * Runnable up by this same key.
     */
    public static final String CLOSE_KEY = "adclose";

    /**
     * Argument keys that newInstance writes and onCreate reads back; both sides must use the same
     * keys.
     */
    private static final String ADINFO = "AdInfo";
    private static final String POSITION = "position";
    private static final String SOURCE = "source";
    private static final String HEIGHT = "height";
    private static final String SCREEN_WIDTH = "screen_width";

    private WebView webView;
    /**
     * Per instance, read by this fragment's H5WebChromeClient. onDestroy clears it.
     */
    private ProgressBar progressBar;
    /**
     * Set by onReceivedError and read by the next onPageFinished, which shows the error layout and
     * resets it to false so that a later good load shows the page again.
     */
    private boolean error;
    /**
     * Error and retry layout. initWebViewErrorState sets it in onCreateView before initWebView
     * runs, because onPageFinished uses it without a null check.
     */
    private LinearLayout linearLayout;


    private AdInfo adInfo;
    /**
     * Slot position copied into the AdEntity for the impression event.
     */
    private int position;
    /**
     * Key passed to AdAssetsManager.deleteAdInf when the parent dialog is dismissed.
     */
    private int source;
    /**
     * The parent's dialog, kept so that onDestroy can clear the listeners set on it. It stays null
     * when there is no DialogFragment parent or the parent had no dialog yet.
     */
    private Dialog dialog;
    private OnAdCloseClickListener adCloseClickLiistener;

    /**
     * Static, so it is shared by all instances and outlives any one of them. It stays null until
     * register is first called, and until then a close click only dismisses the parent.
     */
    public static Map<String, Runnable> invokeMap;
    private int height;
    /**
     * True fills the full screen width and hides the close button. False takes 32dp off the width
     * and shows the close button.
     */
    private boolean screenWidth;

    /**
     * Only a parent of type DialogFragment is dismissed. With no parent, or a parent of another
     * type, nothing happens.
     */
    private void dismissParentDialog() {
        if (null != getParentFragment() && getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    private void initWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // 移除JS接口, 防安全漏洞
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
            settings.setAllowFileAccess(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCachePath(getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(false);
            webView.loadUrl("file://" + url);
            webView.setWebChromeClient(new H5WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (error) {
                        webView.setVisibility(View.INVISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                        error = false;
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    error = true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url1) {
                    try {
                        if (!TextUtils.isEmpty(url1) && !url1.contains("http")) {
                            url1 = "http://" + url1;
                        }

                        Uri uri = Uri.parse(url1);
                        String scheme = uri.getScheme();
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            return true;
                        }

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(uri);
                        // If startActivity throws, for example because no app can handle the
                        // intent, the catch below swallows it and the parent stays open.
                        startActivity(intent);
                        dismissParentDialog();
                    } catch (Throwable e) {
                    }
                    return true;
                }
            });

        }
    }


    /**
     * Hides the error layout at the start. Retry reloads the page, hides the error layout again
     * and shows the progress bar until the next load ends.
     */
    private void initWebViewErrorState(View view) {
        linearLayout = (LinearLayout) view.findViewById(R.id.yiba_web_page);
        linearLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.yiba_web_page_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                linearLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This is the way to build the fragment, because onCreate reads every value from these
     * arguments and would fail with none set. adInfo may be null; then no page loads and no
     * impression is sent.
     */
    public static WebViewAdFragment newInstance(AdInfo adInfo, int position, int source, int height, boolean screenWidth) {
        WebViewAdFragment webViewAdDialogFragment = new WebViewAdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ADINFO, adInfo);
        bundle.putInt(POSITION, position);
        bundle.putInt(SOURCE, source);
        bundle.putInt(HEIGHT, height);
        bundle.putBoolean(SCREEN_WIDTH, screenWidth);
        webViewAdDialogFragment.setArguments(bundle);
        return webViewAdDialogFragment;
    }

    /**
     * Does nothing unless the parent is a DialogFragment whose dialog already exists when
     * onCreateView runs. Cancelling dismisses the parent, and any dismissal then removes the
     * stored ad for source. Each Dialog setter holds a single listener, so these calls replace any
     * set earlier.
     */
    private void setDialogDismissListener() {
        if (null != getParentFragment() && getParentFragment() instanceof DialogFragment) {
            final DialogFragment dialogFragment = (DialogFragment) getParentFragment();
            dialog = dialogFragment.getDialog();
            if (null != dialog) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogFragment.dismiss();
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AdAssetsManager.getInstance().deleteAdInf(source);
                    }
                });
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        adInfo = bundle.getParcelable(ADINFO);
        position = bundle.getInt(POSITION);
        source = bundle.getInt(SOURCE);
        height = bundle.getInt(HEIGHT);
        screenWidth = bundle.getBoolean(SCREEN_WIDTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yiba_ad_webview_adview, container, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.yiba_ad_webview_parent);
        progressBar = (ProgressBar) view.findViewById(R.id.yiba_ad_webview_progress);
        // The bar stays visible until progress reaches 100 or the page finishes.
        progressBar.setVisibility(View.VISIBLE);
        webView = (WebView) view.findViewById(R.id.yiba_ad_webview);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With widthPixels 1080 and density 3, the width is 1080 when screenWidth is true, or 1080
        // - 96 = 984 otherwise. The height is then 984 * 5 / 6 = 820 with integer division.
        if (screenWidth) {
            params.width = dm.widthPixels;
        } else {
            params.width = (int) (dm.widthPixels - (32 * dm.density));
        }
        params.height = params.width * 5 / 6;

        // The WebView gets the same size as its frame, so the page fills it.
        FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.width = params.width;
        webViewParams.height = params.width * 5 / 6;
        frameLayout.setLayoutParams(params);
        webView.setLayoutParams(webViewParams);
        initWebViewErrorState(view);

        ImageView closeBtn = (ImageView) view.findViewById(R.id.yiba_ad_webview_dialog_close);
        if (screenWidth) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        // Runs the registered close Runnable, if there is one, on the UI thread, but skips it when
        // the fragment is detached. It then dismisses the parent rather than this fragment.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invokeMap != null) {
                    Runnable invoke = invokeMap.get(CLOSE_KEY);
                    if (null != invoke) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(invoke);
                    }
                }
                dismissParentDialog();
            }
        });

        setDialogDismissListener();

        // Each view creation with a non-null ad loads the page and sends one impression event, so
        // building the view again sends another.
        if (null != adInfo) {
            initWebView(adInfo.getAdDesc());
            AdEntity model = new AdEntity(adInfo.getAdType(), adInfo.getAdDesc(), adInfo.getAdAction(), adInfo.getAdTrackerImpression(),
                    adInfo.getAdTrackerComplete(), adInfo.getCenterName(), adInfo.getAdTitle(), adInfo.getFakePackage(), adInfo.getLevel(), position);
            // 1 = impression event
            AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(1, model.getAdTrackerImpression(), model);
        }

        return view;
    }
    @Override
    public void onDestroy() {
        // Destroys the WebView, clears its progress bar, and detaches the dialog
        // listeners so they do not outlive this fragment.
        if (null != webView) {
            // The WebView is released here and must not be used after this point.
            webView.destroy();
        }

        // With the bar cleared, late progress or page-finished callbacks skip it because both
        // check for null.
        progressBar = null;

        if (null != dialog){
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
        super.onDestroy();
    }
    /**
     * Creates the static map on first use and stores the Runnable under CLOSE_KEY. This replaces
     * any Runnable stored by an earlier call on this or any other instance.
     */
    public void register(Runnable invokeListener){
        if(null==invokeMap){
            invokeMap = new HashMap<>();
        }
        invokeMap.put(CLOSE_KEY,invokeListener);
    }

    public void setOnAdCloseClickLiistener(OnAdCloseClickListener adCloseClickLiistener) {
        this.adCloseClickLiistener = adCloseClickLiistener;
    }

    public interface OnAdCloseClickListener {
        void onClick();
    }

    /**
     * Inner class, so it reads the progressBar of its own enclosing fragment.
     */
    private class H5WebChromeClient extends WebChromeClient {
        /**
         * newProgress / 100 is integer division, so progress from 0 to 99 gives alpha 1 - 0 = 1.
         * Progress 100 gives alpha 0, and the bar is also hidden.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    progressBar.setAlpha(1 - newProgress / 100);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
