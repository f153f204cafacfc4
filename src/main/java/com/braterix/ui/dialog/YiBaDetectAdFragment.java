/*
 * Shows one ad from an AdInfo in a dialog fragment: title, description, action button, icon, a 2:1
 * banner image and, for any type other than "image", a video. Remote assets come from
 * AdAssetsManager's local files when present. Otherwise an AdBus callback keyed on the URL posts a
 * message to the main-looper RefreshHandler, which then updates the views. The flag argument picks
 * between the DETECT_RESELT mode (no close button, video plays as soon as it is prepared) and the
 * DETECT_START mode (close button, video opens paused). Impression, click and completion events go
 * to AdEventTask, and close or click actions run a Runnable from a static map shared by all
 * instances before dismissing the parent dialog or this one.
 */
package com.braterix.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.task.AdEventTask;
import com.braterix.adlibrary.util.AdBus;
import com.braterix.adlibrary.util.AdLog;
import com.braterix.adlibrary.util.NetWorkUtils;
import com.braterix.ui.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YiBaDetectAdFragment extends DialogFragment {
    private static final String TAG = "YiBaDetectAdFragment";
    private static final String AD_TAG = "adInfo";
    private static final String AD_POSITION = "adPosition";
    private static final String AD_FLAG = "adFlag";
    /**
     * what codes for RefreshHandler messages; each message carries the asset path from an AdBus
     * callback in obj.
     */
    private static final int UPDATE_IMAGE = 0;
    private static final int UPDATE_VIDEO = 1;
    private static final int UPDATE_LOGO = 3;
    /**
     * Each instance has its own handler, which points at its fragment from onCreate until its
     * view is destroyed.
     */
    private RefreshHandler refreshUiHandler = new RefreshHandler(Looper.getMainLooper());
    /**
     * Mode values passed as adFlag to newInstance and compared in onCreateView, the download click
     * and onPrepared; any other value shows the close button and never auto-starts the video.
     */
    public static final String AD_FLAG_DETECT_RESELT = "DETECT_RESELT";
    public static final String AD_FLAG_DETECT_START = "DETECT_START";

    private FrameLayout adRoot;
    private ImageView adImg;
    private ImageView adLogo;
    private TextView adTitle;
    private TextView adContent;
    private TextView adDown;
    private FrameLayout adControl;
    private ImageView adPlay;
    private VideoView adVideo;
    private ProgressBar adProgress;

    private View.OnClickListener adClickListener;

    /**
     * Every AdBus key this instance registers, kept so onDestroyView can unregister them all.
     */
    private Set<String> adBusTags = new HashSet<>();

    private AdInfo adInfo;
    private AdEntity adEntity;

    private int adPosition;

    private String flag;

    /**
     * Playback states held in mPlayStatus, which starts at 0 and so reads PLAY before anything has
     * played.
     */
    private final int PLAY = 0;
    private final int PAUSE = 1;
    private final int COMPLETE = 2;
    private int mPlayStatus;
    /**
     * Set on completion in DETECT_START mode; together with firstOpen it lets a later preparation
     * play at once instead of pausing.
     */
    private boolean isCompleteToDetectStart;
    /**
     * Set by the first preparation in DETECT_START mode and cleared by onStop, so after the
     * fragment stops the next preparation opens paused again.
     */
    private boolean firstOpen;

    /**
     * Arguments go in a Bundle rather than fields so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static YiBaDetectAdFragment newInstance(String adFlag, AdInfo adInfo, int adPosition) {
        YiBaDetectAdFragment fragment = new YiBaDetectAdFragment();
        Bundle args = new Bundle();
        args.putParcelable(AD_TAG, adInfo);
        args.putInt(AD_POSITION, adPosition);
        args.putString(AD_FLAG, adFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be built through newInstance; a
        // missing position reads as -1.
        adInfo = getArguments().getParcelable(AD_TAG);
        adPosition = getArguments().getInt(AD_POSITION, -1);
        flag = getArguments().getString(AD_FLAG);
        // The handler is pointed at this instance before onCreateView starts any asset
        // lookups, so their results reach this fragment.
        refreshUiHandler.setYiBaAdFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yiba_ad_detect_adview, null);
        adRoot = (FrameLayout) view.findViewById(R.id.yiba_adView1);
        adImg = (ImageView) view.findViewById(R.id.yiba_adView_img);
        adLogo = (ImageView) view.findViewById(R.id.yiba_ad_logo);
        adTitle = (TextView) view.findViewById(R.id.yiba_ad_title);
        adContent = (TextView) view.findViewById(R.id.yiba_ad_content);
        adDown = (TextView) view.findViewById(R.id.yiba_ad_down);
        adVideo = (VideoView) view.findViewById(R.id.yiba_adView_vid);
        adControl = (FrameLayout) view.findViewById(R.id.yiba_adview_control);
        adPlay = (ImageView) view.findViewById(R.id.yiba_adview_play);
        adProgress = (ProgressBar) view.findViewById(R.id.yiba_adview_progress);
        adProgress.setVisibility(View.GONE);
        ImageView adClose = (ImageView) view.findViewById(R.id.yiba_sdk_ad_dialog_close);
        // Only DETECT_RESELT hides the close button; DETECT_START, null or any other flag shows
        // it.
        if (YiBaDetectAdFragment.AD_FLAG_DETECT_RESELT.equals(flag)) {
            adClose.setVisibility(View.GONE);
        } else {
            adClose.setVisibility(View.VISIBLE);
            adClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registered close Runnable runs before the dismiss, and only while an
                    // activity is attached.
                    if (invokeMap != null && invokeMap.get(CLOSE_KEY) != null && getActivity() != null) {
                        getActivity().runOnUiThread(invokeMap.get(CLOSE_KEY));
                    }
                    // When this fragment is nested in a DialogFragment, closing dismisses the
                    // parent so the whole dialog goes away.
                    if (getParentFragment() instanceof DialogFragment) {
                        ((DialogFragment) getParentFragment()).dismiss();
                    } else {
                        dismiss();
                    }
                }
            });
        }
        // Widths are only known after layout, so the image is sized in the first global-layout
        // pass and the listener removes itself to avoid resizing on every pass.
        adRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; below that the image keeps its
                // XML size.
                if (Build.VERSION.SDK_INT >= 16) {
                    adRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = adRoot.getWidth();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImg.getLayoutParams();
                    // The image fills the root's width minus its own margins, at half that height:
                    // a 720 px root with 16 px margins gives 688 by 344.
                    params.width = width - params.leftMargin - params.rightMargin;
                    params.height = params.width * 1 / 2;
                    adImg.setLayoutParams(params);
                }
            }
        });

        // Placeholder backgrounds are set first; initView switches to the normal style only when
        // adInfo is present, so without an ad the placeholders remain.
        setDefaultStyle();

        initView();

        // Set after initView, so a listener given through setAdClickListener before the view is
        // created replaces the built-in download click handler.
        if (adClickListener != null) {
            adDown.setOnClickListener(adClickListener);
        }

        return view;
    }

    public View.OnClickListener getAdClickListener() {
        return adClickListener;
    }

    /**
     * Unregistering the bus keys, detaching the handler and dropping queued messages stop late
     * asset callbacks from touching views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        for (String tag : adBusTags) {
            AdBus.getInstance().unRegister(tag);
        }
        refreshUiHandler.setYiBaAdFragment(null);
        refreshUiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Fills the views from adInfo, builds the AdEntity used by every tracking upload, wires the
     * download button, starts icon, image and video lookups, then uploads the impression.
     */
    private void initView() {
        if (adInfo != null) {
            setNormalStyle();
            final String pImg = adInfo.getAdImage();
            String adImpressionUrl = adInfo.getAdTrackerImpression();
            String adCompleteUrl = adInfo.getAdTrackerComplete();
            final String centerNameTemp = adInfo.getCenterName();
            String adTitleTemp = adInfo.getAdTitle();
            String fakeName = adInfo.getFakePackage();
            int cpm = adInfo.getLevel();
            final String pVideo = adInfo.getAdVideo();
            String btnTitle = adInfo.getAdBtnText();
            String adIconImgUrl = adInfo.getAdIconImage();
            String adContentStr = adInfo.getAdDesc();
            adTitle.setText(adTitleTemp);
            adContent.setText(adContentStr);
            // An empty or null button text falls back to the string resource.
            if (!TextUtils.isEmpty(btnTitle)) {
                adDown.setText(btnTitle);
            } else {
                adDown.setText(R.string.yiba_ad_download);
            }
            // The entity records the video URL for "video" ads and the image URL for every other
            // type.
            String declickUrl = adInfo.getAdType().equals("video") ? pVideo : pImg;
            adEntity = new AdEntity(adInfo.getAdType(), declickUrl, adInfo.getAdAction(), adImpressionUrl, adCompleteUrl, centerNameTemp, adTitleTemp, fakeName, cpm, adPosition);

            adDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty action link the click does nothing at all: no tracking, no
                    // close and no dismiss.
                    if (!TextUtils.isEmpty(adInfo.getAdAction())) {
                        String focusLink = adInfo.getAdAction();
                        AdClickToApplovinTask.get(focusLink);
                        if (invokeMap != null && invokeMap.get(CLOSE_KEY) != null && getActivity() != null) {
                            getActivity().runOnUiThread(invokeMap.get(CLOSE_KEY));
                        }

                        // The first attempt opens the URI built from parsePackageName's result; if
                        // no activity handles it, the raw action link is tried, and if that also
                        // fails the no-browser event is uploaded.
                        try {
                            String packageName = AdClickToApplovinTask.parsePackageName(focusLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(focusLink));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e2) {
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(5, "no browser", adEntity);
                            }
                        } finally {
                            if (adEntity != null) {
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(0, adInfo.getAdAction(), adEntity);
                                AdLog.log(TAG, "Event gift box down click");
                            }
                            AdAssetsManager.getInstance().deleteAdInf(adPosition);
                            // In DETECT_RESELT mode only the parent is dismissed, and only if one
                            // exists; this fragment is not dismissed on its own.
                            if (AD_FLAG_DETECT_RESELT.equals(flag)) {
                                DialogFragment dialog = (DialogFragment) getParentFragment();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (getParentFragment() instanceof DialogFragment) {
                                    ((DialogFragment) getParentFragment()).dismiss();
                                } else {
                                    dismiss();
                                }
                            }
                        }
                    }
                }
            });
            // Same lookup as initImageAd: a value containing "http" is checked against the local
            // asset files, and anything else is treated as a local path.
            if (!TextUtils.isEmpty(adIconImgUrl)) {
                if (adIconImgUrl.contains("http")) {
                    String adIconImgUrlPath = AdAssetsManager.getInstance().checkAdAssertFile(adIconImgUrl);
                    // No local copy yet: the logo waits for AdBus, whose callback hands the path
                    // to the main thread through UPDATE_LOGO.
                    if (TextUtils.isEmpty(adIconImgUrlPath)) {
                        AdBus.getInstance().register(adIconImgUrl, new AdBus.AdBusEvent() {
                            @Override
                            public void adAssertReady(String key, String url) {
                                Message msg = new Message();
                                msg.what = UPDATE_LOGO;
                                msg.obj = url;
                                refreshUiHandler.sendMessage(msg);
                                AdBus.getInstance().unRegister(key);
                            }
                        });
                        adBusTags.add(adIconImgUrl);
                    } else {
                        updateLogo(adIconImgUrlPath);
                    }
                } else {
                    updateLogo(adIconImgUrl);
                }
            }

            // Any type other than "image" goes down the video branch.
            if (adInfo.getAdType().equals("image")) {
                initImageAd(pImg);
            } else {
                // The image is always loaded as a backdrop. The video only starts downloading or
                // playing on Wi-Fi. On other network types only a video path that is already local
                // is shown, and a remote one is never fetched.
                initImageAd(pImg);
                if (NetWorkUtils.getAPNType(getActivity()) == ConnectivityManager.TYPE_WIFI) {
                    initVideoAd(pVideo);
                } else {
                    if (!TextUtils.isEmpty(pVideo) && !pVideo.contains("http")) {
                        updateVideoView(pVideo);
                    }
                }
            }

            // Uploaded each time the view is created with an ad, so recreating the view uploads
            // the impression again.
            if (adEntity != null) {
                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(1, adEntity.getAdTrackerImpression(), adEntity);
                AdLog.log(TAG, "Event gift box impression");
            }
        }
    }

    /**
     * Shows the image straight away when a local file exists, otherwise registers for the
     * download; nothing happens for an empty URL.
     */
    private void initImageAd(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                String path = AdAssetsManager.getInstance().checkAdAssertFile(url);
                if (TextUtils.isEmpty(path)) {
                    AdBus.getInstance().register(url, new AdBus.AdBusEvent() {
                        @Override
                        public void adAssertReady(String key, String url) {
                            Message msg = new Message();
                            msg.what = UPDATE_IMAGE;
                            msg.obj = url;
                            refreshUiHandler.sendMessage(msg);
                            AdBus.getInstance().unRegister(key);
                        }
                    });
                    adBusTags.add(url);
                } else {
                    // Skipped while the video is visible, so a still image never covers a video
                    // that is already showing.
                    if (adVideo.getVisibility() != View.VISIBLE) {
                        updateImageView(path);
                    }
                }
            } else {
                if (adVideo.getVisibility() != View.VISIBLE) {
                    updateImageView(url);
                }
            }
        }
    }

    /**
     * Unlike the image path, a URL containing "http" is not checked against local files here; it
     * always waits for the AdBus callback before the video is shown.
     */
    private void initVideoAd(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                AdBus.getInstance().register(url, new AdBus.AdBusEvent() {
                    @Override
                    public void adAssertReady(String key, String url) {
                        // This runs on the AdBus callback thread; the handler hides the spinner on
                        // the main thread.
                        Message msg = new Message();
                        msg.what = UPDATE_VIDEO;
                        msg.obj = url;
                        refreshUiHandler.sendMessage(msg);
                        AdBus.getInstance().unRegister(key);
                    }
                });
                adBusTags.add(url);
            } else {
                // A local path needs no download, so the spinner that a tap in updateImageView may
                // have shown is hidden at once.
                adProgress.setVisibility(View.GONE);
                updateVideoView(url);
            }
        }
    }

    private void setDefaultStyle() {
        adTitle.setBackgroundResource(R.color.yiba_banner_icon_bg);
        adContent.setBackgroundResource(R.color.yiba_banner_icon_bg);
        adDown.setBackgroundResource(R.drawable.yiba_native_btn_style_defualt);
    }

    private void setNormalStyle() {
        adTitle.setBackgroundColor(Color.WHITE);
        adContent.setBackgroundColor(Color.WHITE);
        adDown.setBackgroundResource(R.drawable.yiba_native_btn_style_selector);
    }

    /**
     * Shows the banner image in place of the video and decodes it from a local file; a missing
     * file shows the default drawable instead.
     */
    private void updateImageView(String imagePath) {
        adImg.setVisibility(View.VISIBLE);
        adVideo.setVisibility(View.GONE);
        // When there is a video that will not load on the current network, the image gets a dimmed
        // overlay and a play button. Tapping them when getCpm() is not 1 shows the progress bar and
        // starts the video download; when it is 1 the tap only changes the overlay.
        if (NetWorkUtils.getAPNType(getActivity()) != ConnectivityManager.TYPE_WIFI && adInfo != null && !TextUtils.isEmpty(adInfo.getAdVideo())) {
            // The overlay is black at alpha 76 of 255, about 30 percent.
            adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
            adPlay.setVisibility(View.VISIBLE);
            adProgress.setVisibility(View.GONE);
            adControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adInfo != null && adInfo.getCpm() == 1) {
                        adControl.setBackgroundColor(Color.TRANSPARENT);
                        adPlay.setVisibility(View.GONE);
                    } else {
                        adControl.setBackgroundColor(Color.TRANSPARENT);
                        adPlay.setVisibility(View.GONE);
                        adProgress.setVisibility(View.VISIBLE);
                        AdAssetsManager.setIsLoadUnWifi(true);
                        initVideoAd(adInfo.getAdVideo());
                    }
                }
            });
        }
        // Decoding errors, out-of-memory included since Throwable is caught, leave the view
        // unchanged.
        if (new File(imagePath).exists()) {
            AdLog.log("AdFragment", "YiBaDetectAdFragment big image file is exists true");
            try {
                adImg.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            } catch (Throwable e) {
            }
        } else {
            AdLog.log("AdFragment", "YiBaDetectAdFragment big image file is not exists false");
            adImg.setImageResource(R.drawable.yiba_ad_bigicon_bg);
        }
    }

    /**
     * Empty paths are ignored; a missing file leaves the logo with the placeholder background
     * color.
     */
    private void updateLogo(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (new File(imagePath).exists()) {
                AdLog.log("AdFragment", "YiBaDetectAdFragment icon file is exists true");
                try {
                    // The color 0xffffff has an alpha of zero, so this background is fully
                    // transparent.
                    adLogo.setBackgroundColor(0xffffff);  //设置logo的外框背景色
                    adLogo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                } catch (Throwable e) {
                }
            } else {
                AdLog.log("AdFragment", "YiBaDetectAdFragment icon file is not exists flase");
                adLogo.setBackgroundColor(this.getResources().getColor(R.color.yiba_banner_icon_bg));
            }
        }
    }

    /**
     * Clears the dim overlay and play icon, starts playback and records PLAY.
     */
    private void videoPlay() {
        adControl.setBackgroundColor(Color.TRANSPARENT);
        adPlay.setVisibility(View.GONE);
        adVideo.start();
        mPlayStatus = PLAY;
    }

    /**
     * Switches the ad area from image to video, loads the path and installs the prepared,
     * completion, error, info and tap listeners that drive playback; an empty path changes
     * nothing.
     */
    private void updateVideoView(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            adImg.setVisibility(View.GONE);
            adVideo.setVisibility(View.VISIBLE);
            // The dim background stays until the first frame renders, when the info listener
            // clears it.
            adVideo.setBackgroundColor(Color.argb(76, 0, 0, 0));
            adVideo.getHolder().setFixedSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adVideo.setVideoPath(videoPath);
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // DETECT_RESELT always plays on preparation, while DETECT_START opens paused
                    // with the overlay unless it has been opened before and has already played to
                    // the end.
                    if (AD_FLAG_DETECT_RESELT.equals(flag)) {
                        videoPlay();
                    } else if (AD_FLAG_DETECT_START.equals(flag)) {
                        if (firstOpen && isCompleteToDetectStart) {
                            videoPlay();
                        } else {
                            // Starting then pausing at once leaves the player paused at the start,
                            // with the play overlay shown over it.
                            adVideo.start();
                            adVideo.pause();
                            adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                            adPlay.setVisibility(View.VISIBLE);
                            mPlayStatus = PAUSE;
                            firstOpen = true;
                        }
                    }
                }
            });

            // The overlay returns when playback ends and the completion tracker is uploaded on
            // each completion.
            adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                    adPlay.setVisibility(View.VISIBLE);
                    mPlayStatus = COMPLETE;
                    if (AD_FLAG_DETECT_START.equals(flag)) {
                        isCompleteToDetectStart = true;
                    }
                    if (adEntity != null) {
                        AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(2, adEntity.getAdTrackerComplete(), adEntity);
                        AdLog.log(TAG, "Event gift box complete");
                    }
                }
            });
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener; the video view is hidden but the image is not shown again.
            adVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    adVideo.stopPlayback();
                    adVideo.setVisibility(View.GONE);
                    return true;
                }
            });
            // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, so below that the dim
            // background is never cleared here.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                adVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            adVideo.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
            // Tapping toggles playback: it pauses while playing, reopens after completion, and
            // otherwise plays from the current position.
            adControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adVideo.isPlaying()) {
                        adVideo.pause();
                        adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                        adPlay.setVisibility(View.VISIBLE);
                        mPlayStatus = PAUSE;
                    } else {
                        if (mPlayStatus == COMPLETE) {
                            // resume() reopens the video, so playback starts again through
                            // onPrepared, which in DETECT_START plays directly because firstOpen
                            // and isCompleteToDetectStart are both set by then.
                            adVideo.resume();
                            adControl.setBackgroundColor(Color.TRANSPARENT);
                            adPlay.setVisibility(View.GONE);
                            mPlayStatus = PLAY;

                        } else {
                            videoPlay();
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, so it is shared by every instance: the latest register call from any fragment
     * decides what runs on close or click.
     */
    public static Map<String, Runnable> invokeMap;

    @Override
    public void onStop() {
        super.onStop();
        firstOpen = false;
    }

    /**
     * Creates the shared map on first use and stores the Runnable under CLOSE_KEY, replacing any
     * earlier one.
     */
    public void register(Runnable runnable) {
        if (invokeMap == null) {
            invokeMap = new HashMap<>();
        }
        invokeMap.put(CLOSE_KEY, runnable);
    }

    /**
     * Static nested class, so it holds no implicit reference to a fragment; the only reference is
     * the one set through setYiBaAdFragment, and messages are dropped while it is null.
     */
    private static class RefreshHandler extends Handler {
        private YiBaDetectAdFragment yiBaAdFragment;

        public RefreshHandler(Looper mainLooper) {
            super(mainLooper);
        }

        public void setYiBaAdFragment(YiBaDetectAdFragment yiBaAdFragment) {
            this.yiBaAdFragment = yiBaAdFragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (yiBaAdFragment != null) {
                switch (msg.what) {
                    case UPDATE_IMAGE:
                        // The same visibility check as initImageAd, since the image download can
                        // finish after the video is already showing.
                        if (yiBaAdFragment.adVideo.getVisibility() != View.VISIBLE) {
                            yiBaAdFragment.updateImageView(msg.obj.toString());
                        }
                        break;
                    case UPDATE_VIDEO:
                        // The spinner is hidden before the video view takes over the ad area.
                        yiBaAdFragment.adProgress.setVisibility(View.GONE);
                        yiBaAdFragment.updateVideoView(msg.obj.toString());
                        break;
                    case UPDATE_LOGO:
                        yiBaAdFragment.updateLogo(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The only key read from invokeMap, by the close button and the download click.
     */
    public static final String CLOSE_KEY = "adclose";

    /**
     * Only takes effect if called before onCreateView, which is where the listener is attached to
     * the button.
     */
    public void setAdClickListener(View.OnClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }



    private OnAdCloseClickListener adCloseClickLiistener;

    public interface OnAdCloseClickListener {
        void onClick();
    }

    public void setOnAdCloseClickLiistener(OnAdCloseClickListener adCloseClickLiistener) {
        this.adCloseClickLiistener = adCloseClickLiistener;
    }

    private OnDownloadClickListener downloadClickListener;

    public interface OnDownloadClickListener {
        void onClick();
    }

    public void setOnDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    /**
     * The null checks let callers invoke this before the view exists; it acts only while the video
     * is actually playing, and then shows the overlay and records PAUSE.
     */
    public void videoPause() {
        if (adVideo != null && adControl != null && adPlay != null && adVideo.isPlaying()) {
            adVideo.pause();
            adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
            adPlay.setVisibility(View.VISIBLE);
            mPlayStatus = PAUSE;
        }
    }
}
