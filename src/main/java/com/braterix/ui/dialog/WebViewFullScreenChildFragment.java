/*
 * Shows one ad as a local HTML page in a WebView, placed as the child of a parent DialogFragment
 * and sized to the width of its frame. newInstance stores the ad, position and source as
 * arguments, and onCreate reads them back. onCreateView wires the progress, error and retry views,
 * hooks the parent dialog, loads the page and reports an impression. After the first layout the
 * WebView is resized once to the frame's width, with the height at five sixths of that width.
 * update loads another ad into the existing view and reports it, and a tapped link opens outside
 * the app and dismisses the parent.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.task.AdEventTask;
import com.braterix.ui.R;

public class WebViewFullScreenChildFragment extends DialogFragment {

    /**
     * Argument keys that newInstance writes and onCreate reads; both sides must use the same keys.
     */
    private static final String ADINFO = "AdInfo";
    private static final String POSITION = "position";
    private static final String SOURCE = "source";

    private WebView webView;
    /**
     * Per instance, read by this fragment's H5WebChromeClient. onDestroy clears it.
     */
    private ProgressBar progressBar;
    /**
     * Set by onReceivedError and cleared by the next onPageFinished after it has shown the error
     * layout.
     */
    private boolean error;
    /**
     * Error and retry layout. It is found in onCreateView before any page loads, because
     * onPageFinished uses it without a null check.
     */
    private LinearLayout linearLayout;

    /**
     * Slot position used for the AdEntity both in onCreateView and in update.
     */
    private int position;
    /**
     * Key passed to AdAssetsManager.deleteAdInf when the parent dialog is dismissed.
     */
    private int source;
    /**
     * Kept so onDestroy can clear the listeners set on it. It stays null when there is no
     * DialogFragment parent or the parent had no dialog yet.
     */
    private Dialog dialog;
    /**
     * The ad from the arguments, used only when the view is built. update takes its own AdInfo and
     * leaves this field as it is.
     */
    private AdInfo adInfo;

    /**
     * Only a parent of type DialogFragment is dismissed. Otherwise the call has no effect.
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
     * Starts with the error layout hidden. Retry reloads the page, hides the layout and shows the
     * progress bar again.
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
     * onCreate reads all three values from these arguments, so the fragment must be built here. A
     * null adInfo means no page and no impression when the view is built.
     */
    public static WebViewFullScreenChildFragment newInstance(AdInfo adInfo, int position, int source) {
        WebViewFullScreenChildFragment webViewAdDialogFragment = new WebViewFullScreenChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putInt(SOURCE, source);
        bundle.putParcelable(ADINFO, adInfo);
        webViewAdDialogFragment.setArguments(bundle);
        return webViewAdDialogFragment;
    }

    /**
     * Works only if the parent is a DialogFragment whose dialog exists at onCreateView time.
     * Cancel dismisses the parent, and dismissal removes the stored ad for source. Each setter
     * holds one listener, so earlier listeners are replaced.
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
        position = bundle.getInt(POSITION);
        source = bundle.getInt(SOURCE);
        adInfo = bundle.getParcelable(ADINFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout differs from the windowed ad layout but reuses the same view ids.
        View view = inflater.inflate(R.layout.yiba_ad_webview_fullscreen, container, false);
        final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.yiba_ad_webview_parent);
        getResources().getDisplayMetrics();
        progressBar = (ProgressBar) view.findViewById(R.id.yiba_ad_webview_progress);
        progressBar.setVisibility(View.VISIBLE);
        // Resets the alpha at the start of each view creation, because the bar may hold a
        // lower alpha from an earlier load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressBar.setAlpha(1);
        }
        webView = (WebView) view.findViewById(R.id.yiba_ad_webview);
        // The frame has no width before layout, so the sizing waits for the first global layout. A
        // frame 1080 pixels wide gives a centred WebView 1080 by 900.
        ViewTreeObserver vto = frameLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenWidth = frameLayout.getWidth();
                FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
                webViewParams.gravity = Gravity.CENTER;
                webViewParams.width = screenWidth;
                webViewParams.height = webViewParams.width * 5 / 6;
                webView.setLayoutParams(webViewParams);
                // Removing the listener makes the sizing run once. Left attached, every layout
                // pass would set the params again and request yet another layout.
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        View closeBtn = view.findViewById(R.id.yiba_ad_webview_dialog_close);
        // The close button is always hidden in this full-screen variant.
        closeBtn.setVisibility(View.GONE);
        initWebViewErrorState(view);

        setDialogDismissListener();

        // Each view creation with a non-null ad loads the page and sends one impression.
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
        // Releases the WebView; nothing may use it after this point.
        if (null != webView) {
            webView.destroy();
        }

        // Late progress and page-finished callbacks check for null, so they skip the bar once it
        // is cleared.
        progressBar = null;

        // Clears both listeners so the parent's dialog no longer calls into this fragment.
        if (null != dialog) {
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it reads the progressBar of its own enclosing fragment.
     */
    private class H5WebChromeClient extends WebChromeClient {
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

    /**
     * Does nothing unless adInfo is non-null and isShow is true. Otherwise it loads the new ad's
     * page and sends one impression using the stored position. It needs the view to exist and the
     * fragment to be attached, because it uses webView and getActivity().
     */
    public void update(AdInfo adInfo, boolean isShow) {
        if (null != adInfo && isShow) {
            initWebView(adInfo.getAdDesc());
            AdEntity model = new AdEntity(adInfo.getAdType(), adInfo.getAdDesc(), adInfo.getAdAction(), adInfo.getAdTrackerImpression(),
                    adInfo.getAdTrackerComplete(), adInfo.getCenterName(), adInfo.getAdTitle(), adInfo.getFakePackage(), adInfo.getLevel(), position);
            // 1 = impression event
            AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(1, model.getAdTrackerImpression(), model);
        }
    }
}
