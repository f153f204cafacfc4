/*
 * Shows one ad inside a parent dialog fragment: a title, a description, a logo, a still image or a
 * video, and a download button that opens the ad's action and then dismisses the parent dialog. An
 * asset whose value contains "http" is first looked up in the AdAssetsManager cache. If it is not
 * cached, an AdBus listener keyed by that URL waits for the file path and posts it to
 * refreshUiHandler, which calls the matching update method on the main thread. newInstance stores
 * the arguments, onCreate reads them, onCreateView binds the views and runs initView, and
 * onDestroyView unregisters each AdBus tag and detaches the handler. Remote video is requested at
 * once only on Wi-Fi.
 */
package com.braterix.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.fragment.app.Fragment;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YiBaAdFragment extends Fragment {

    private static final String TAG = "YiBaAdFragment";
    private static final String AD_TAG = "adInfo";
    private static final String AD_POSITION = "adPosition";
    /**
     * Message codes that the AdBus callbacks post to refreshUiHandler; handleMessage switches on
     * them to choose the image, video or logo update.
     */
    private static final int UPDATE_IMAGE = 0;
    private static final int UPDATE_VIDEO = 1;
    private static final int UPDATE_LOGO = 3;

    private AdInfo adInfo;

    private FrameLayout adControl;
    private ImageView adPlay;
    private ProgressBar adProgress;
    private FrameLayout adRoot;
    private ImageView adImg;
    private VideoView adVideo;
    private ImageView adLogo;
    private TextView adTitle;
    private TextView adContent;
    private TextView adDown;
    private ImageView adClose;
    private AdEntity adEntity;
    private int adPosition;
    private View.OnClickListener adClickListener;

    /**
     * Playback states stored in mPlayStatus. The field starts at 0, which is PLAY, and the control
     * overlay's click uses COMPLETE to choose resume() over start().
     */
    private final int PLAY = 0;
    private final int PAUSE = 1;
    private final int COMPLETE = 2;
    private int mPlayStatus;

    /**
     * Bound to the main looper, so asset callbacks from any thread reach the UI thread.
     * Each fragment has its own handler, attached while its view exists.
     */
    private RefreshHandler refreshUiHandler = new RefreshHandler(Looper.getMainLooper());

    /**
     * URLs registered with AdBus while this view exists. onDestroyView unregisters each one.
     * Because this is a set, registering the same URL twice leaves a single entry.
     */
    private Set<String> adBusTags = new HashSet<>();

    /**
     * Restores the paused look after the mobile-data prompt is declined or cancelled. It dims the
     * overlay to alpha 76 of 255, about 30% black, shows the play icon and hides the spinner. The
     * overlay's click listener is still in place, so the user can tap again.
     */
    private void dialogCancelState(){
        adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
        adPlay.setVisibility(View.VISIBLE);
        if(adProgress.getVisibility() == View.VISIBLE){
            adProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A value containing "http" is treated as remote: a non-empty cached path from
     * checkAdAssertFile is used directly, otherwise a listener waits for the download. Any other
     * value is used as a local file path. Every branch skips the image while the video view is
     * visible, so a video that is already showing is never covered.
     */
    private void initImageAd(final String adImage) {
        if(TextUtils.isEmpty(adImage))
            return;
        if (adImage.contains("http")) {
            String imgFile = AdAssetsManager.getInstance().checkAdAssertFile(adImage);
            if (TextUtils.isEmpty(imgFile)) {
                AdBus.getInstance().register(adImage, new AdBus.AdBusEvent() {
                    @Override
                    public void adAssertReady(String tag, String assertFile) {
                        if(adVideo.getVisibility() != View.VISIBLE) {
                            Message message = new Message();
                            message.what = UPDATE_IMAGE;
                            message.obj = assertFile;
                            refreshUiHandler.sendMessage(message);
                        }
                        // Unregisters after the first delivery, which makes the listener one-shot.
                        // The URL stays in adBusTags and is unregistered again in onDestroyView.
                        AdBus.getInstance().unRegister(tag);
                    }
                });
                adBusTags.add(adImage);
            } else {
                if (adVideo.getVisibility() != View.VISIBLE){
                    updateImageView(imgFile);
                }
            }
        } else {
            if (adVideo.getVisibility() != View.VISIBLE){
                updateImageView(adImage);
            }
        }
    }

    /**
     * Inside this method, adVideo is the String parameter and shadows the VideoView field. Unlike
     * initImageAd, it does no cache lookup, so a remote video always waits for an AdBus callback.
     * The spinner stays as the caller left it until UPDATE_VIDEO arrives. A local path hides the
     * spinner and plays at once.
     */
    private void initVideoAd(final String adVideo){
        if(TextUtils.isEmpty(adVideo)){
            return;
        }
        if(adVideo.contains("http")){
            AdBus.getInstance().register(adVideo, new AdBus.AdBusEvent() {
                @Override
                public void adAssertReady(String tag, String assertFile) {
                    // This runs on the AdBus callback thread; the handler hides the spinner on the
                    // main thread.
                    Message message = new Message();
                    message.what = UPDATE_VIDEO;
                    message.obj = assertFile;
                    refreshUiHandler.sendMessage(message);
                    AdBus.getInstance().unRegister(tag);
                }
            });
            adBusTags.add(adVideo);
        }else {
            adProgress.setVisibility(View.GONE);
            updateVideoView(adVideo);
        }
    }

    /**
     * Fills the views from adInfo, builds adEntity for event uploads, wires the download button,
     * loads the logo and media, and then uploads the impression. When adInfo is null, nothing here
     * runs and the placeholder style from onCreateView remains.
     */
    private void initView(){
        if(adInfo != null) {
            setNormalStyle();
            String adImage = adInfo.getAdImage();
            String tracker_impression = adInfo.getAdTrackerImpression();
            String tracker_complete = adInfo.getAdTrackerComplete();
            String app = adInfo.getCenterName();
            String title = adInfo.getAdTitle();
            String fakePackage = adInfo.getFakePackage();
            int userLevel = adInfo.getLevel();
            String adVideo = adInfo.getAdVideo();
            String btnTxt = adInfo.getAdBtnText();
            String logo = adInfo.getAdIconImage();
            String adDesc = adInfo.getAdDesc();

            adTitle.setText(title);
            adContent.setText(adDesc);
            if(!TextUtils.isEmpty(btnTxt)){
                adDown.setText(btnTxt);
            }else {
                adDown.setText(R.string.yiba_ad_download);
            }

            String tagTxt;
            // getAdType() must not be null, because equals is called on it. The tag stored in
            // AdEntity is the video URL for type "video" and the image URL for every other type.
            if (adInfo.getAdType().equals("video")) {
                tagTxt = adVideo;
            } else {
                tagTxt = adImage;
            }
            adEntity = new AdEntity(adInfo.getAdType(), tagTxt,
                    adInfo.getAdAction(), tracker_impression, tracker_complete,
                    app, title, fakePackage, userLevel,adPosition);

            // Does nothing when the action is empty. It first opens the URI made from the parsed
            // package name. On ActivityNotFoundException it opens the raw action instead, and if
            // that also fails it uploads event 5. The finally block runs on each of these paths:
            // it uploads click event 0, removes the cached ad at adPosition and dismisses the
            // parent dialog.
            adDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(adInfo.getAdAction())) {
                        String clickAction = adInfo.getAdAction();
                        AdClickToApplovinTask.get(clickAction);
                        try {
                            String packageName = AdClickToApplovinTask.parsePackageName(clickAction);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }catch (ActivityNotFoundException notFoundException){
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickAction));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException exception){
                                // 手机没有找到这样的浏览器
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(5,"no browser",adEntity);
                            }
                        } finally {
                            if (adEntity != null) {
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(0, adInfo.getAdAction(), adEntity);
                                AdLog.log(TAG, "Event gift box down click");
                            }
                            AdAssetsManager.getInstance().deleteAdInf(adPosition);
                            // The cast requires the parent to be a DialogFragment or absent. With
                            // no parent, getParentFragment returns null and nothing is dismissed.
                            DialogFragment dialog = (DialogFragment) getParentFragment();
                            if(dialog != null){
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });

            // Uses the same cache-or-wait lookup as the image, but the logo is updated whatever
            // the video's visibility.
            if(!TextUtils.isEmpty(logo)){
                if(logo.contains("http")){
                    String logoFile = AdAssetsManager.getInstance().checkAdAssertFile(logo);
                    if(TextUtils.isEmpty(logoFile)){
                        AdBus.getInstance().register(logo, new AdBus.AdBusEvent() {
                            @Override
                            public void adAssertReady(String tag, String assertFile) {
                                Message message = new Message();
                                message.what = UPDATE_LOGO;
                                message.obj = assertFile;
                                refreshUiHandler.sendMessage(message);
                                AdBus.getInstance().unRegister(tag);
                            }
                        });
                        adBusTags.add(logo);
                    }else {
                        updateLogo(logoFile);
                    }
                }else {
                    updateLogo(logo);
                }
            }

            // Any type other than "image" is handled as video. The image loads first as a
            // placeholder, and updateVideoView hides it once a video path is available. On Wi-Fi,
            // a local video path goes through initVideoAd's local branch, which also hides the
            // spinner.
            if (adInfo.getAdType().equals("image")) {
                initImageAd(adImage);
            } else {
                initImageAd(adImage);
                if(NetWorkUtils.getAPNType(getActivity()) == ConnectivityManager.TYPE_WIFI){
                    initVideoAd(adVideo);
                }else {
                    // A missing video URL on a non-image ad leaves the image in place.
                    if(!TextUtils.isEmpty(adVideo) && !adVideo.contains("http")){
                        updateVideoView(adVideo);
                    }
                }
            }

            // initView runs on every onCreateView, so impression event 1 is uploaded again each
            // time the view is recreated, for example after rotation.
            if (adEntity != null) {
                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(1, adEntity.getAdTrackerImpression(), adEntity);
                AdLog.log(TAG, "Event gift box impression");
            }
        }
    }

    /**
     * Puts the ad in the arguments bundle as a Parcelable, along with its position. onCreate reads
     * both back and uses -1 for the position when the key is missing.
     */
    public static YiBaAdFragment newInstance(AdInfo ad,int adPosition){
        YiBaAdFragment fragment = new YiBaAdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AD_TAG,ad);
        bundle.putInt(AD_POSITION,adPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Placeholder look applied in onCreateView before any data is bound. setNormalStyle replaces
     * it when adInfo is present.
     */
    private void setDefaultStyle(){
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
     * Asks before downloading video over mobile data. The positive button sets AdAssetsManager's
     * static not-Wi-Fi load flag, shows the spinner and registers for the video. The negative
     * button and a back-press cancel both call dialogCancelState so the play overlay returns.
     */
    private void showTipDialog(){
        TipDialog.Builder builder = new TipDialog.Builder(getActivity());
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdAssetsManager.setIsLoadUnWifi(true);
                adProgress.setVisibility(View.VISIBLE);
                initVideoAd(adInfo.getAdVideo());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogCancelState();
                dialog.dismiss();
            }
        });
        TipDialog myDialog = builder.create();
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogCancelState();
                dialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Shows the image and hides the video. If the device is not on Wi-Fi when the image arrives
     * and the ad has a video URL, the dimmed control overlay becomes a play button that leads to
     * the video download. A missing file shows the bundled placeholder. Any decode failure is
     * swallowed and leaves the image view unchanged.
     */
    private void updateImageView(String filePath){
        adImg.setVisibility(View.VISIBLE);
        adVideo.setVisibility(View.GONE);

        if(NetWorkUtils.getAPNType(getActivity()) != ConnectivityManager.TYPE_WIFI){
            if(adInfo != null && !TextUtils.isEmpty(adInfo.getAdVideo())){
                adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                adPlay.setVisibility(View.VISIBLE);
                adProgress.setVisibility(View.GONE);
                adControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getCpm() == 1 asks before downloading over mobile data; any other value
                        // shows the spinner and starts the download without asking.
                        if(adInfo != null && adInfo.getCpm() == 1){
                            adControl.setBackgroundColor(Color.TRANSPARENT);
                            adPlay.setVisibility(View.GONE);
                            showTipDialog();
                        }else {
                            adControl.setBackgroundColor(Color.TRANSPARENT);
                            adPlay.setVisibility(View.GONE);
                            adProgress.setVisibility(View.VISIBLE);
                            AdAssetsManager.setIsLoadUnWifi(true);
                            initVideoAd(adInfo.getAdVideo());
                        }
                    }
                });
            }
        }

        File file = new File(filePath);
        if (file.exists()) {
            AdLog.log("AdFragment", "YiBaAdFragment big image file is exists true");
            try {
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                adImg.setImageBitmap(bm);
            }catch (Throwable e){
            }

        } else {
            AdLog.log("AdFragment", "YiBaAdFragment big image file is not exists false");
            adImg.setImageResource(R.drawable.yiba_ad_bigicon_bg);
        }
    }

    /**
     * An empty path does nothing. A decoded file clears the logo's background to 0x00FFFFFF, whose
     * alpha is 0 and so fully transparent. A missing file sets the banner icon color as the
     * background instead.
     */
    private void updateLogo(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            AdLog.log("AdFragment", "YiBaAdFragment icon file is exists true");
            try {
                adLogo.setBackgroundColor(0x00FFFFFF);
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                adLogo.setImageBitmap(bm);
            }catch (Throwable e){

            }
        } else {
            AdLog.log("AdFragment", "YiBaAdFragment icon file is not exists false");
            adLogo.setBackgroundColor(getResources().getColor(R.color.yiba_banner_icon_bg));
        }
    }

    /**
     * Swaps the image for the video, dimmed until the first frame renders, and wires the player.
     * When prepared, playback starts and the play icon hides. On completion, the play icon shows
     * and event 2 is uploaded. On error, the video stops and hides; returning true marks the error
     * as handled, so the completion listener is not called for it.
     */
    private void updateVideoView(String filePath){
        if(!TextUtils.isEmpty(filePath)) {
            adImg.setVisibility(View.GONE);
            adVideo.setVisibility(View.VISIBLE);
            adVideo.setBackgroundColor(Color.argb(76, 0, 0, 0));
            adVideo.getHolder().setFixedSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adVideo.setVideoPath(filePath);
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 准备就绪,开始播放
                    adControl.setBackgroundColor(Color.TRANSPARENT);
                    adPlay.setVisibility(View.GONE);
                    adVideo.start();
                    mPlayStatus = PLAY;
                }
            });

            adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完成
                    adControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                    adPlay.setVisibility(View.VISIBLE);
                    mPlayStatus = COMPLETE;
                    if (adEntity != null) {
                        AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(2, adEntity.getAdTrackerComplete(), adEntity);
                        AdLog.log(TAG, "Event gift box complete");
                    }
                }
            });

            adVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    adVideo.stopPlayback();
                    adVideo.setVisibility(View.GONE);
                    return true;
                }
            });

            // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17. On older versions the dim
            // background stays behind the video.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

            // Toggles playback from the overlay. While playing, a tap pauses and dims the video.
            // After completion, resume() reopens the video, so onPrepared starts it again from the
            // beginning. Otherwise, start() continues from the current position.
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
                            adVideo.resume();
                            adControl.setBackgroundColor(Color.TRANSPARENT);
                            adPlay.setVisibility(View.GONE);
                            mPlayStatus = PLAY;
                        } else {
                            adVideo.start();
                            adControl.setBackgroundColor(Color.TRANSPARENT);
                            adPlay.setVisibility(View.GONE);
                            mPlayStatus = PLAY;
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns whatever setAdClickListener stored, or null if nothing was set.
     */
    public View.OnClickListener getAdClickListener() {
        return adClickListener;
    }

    /**
     * The arguments must exist, which holds when the fragment was made by newInstance.
     * getArguments() returns null otherwise, and the next line then throws.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adInfo = getArguments().getParcelable(AD_TAG);
        adPosition = getArguments().getInt(AD_POSITION,-1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yiba_ad_dialog_adview, null);
        adRoot = (FrameLayout) view.findViewById(R.id.yiba_adView1);
        adImg = (ImageView) view.findViewById(R.id.yiba_adView_img);
        adVideo = (VideoView) view.findViewById(R.id.yiba_adView_vid);
        adLogo = (ImageView) view.findViewById(R.id.yiba_ad_logo);
        adTitle = (TextView) view.findViewById(R.id.yiba_ad_title);
        adContent = (TextView) view.findViewById(R.id.yiba_ad_content);
        adDown = (TextView) view.findViewById(R.id.yiba_ad_down);
        adClose = (ImageView) view.findViewById(R.id.yiba_sdk_ad_dialog_close);
        adControl = (FrameLayout) view.findViewById(R.id.yiba_adview_control);
        adPlay = (ImageView) view.findViewById(R.id.yiba_adview_play);
        adProgress = (ProgressBar) view.findViewById(R.id.yiba_adview_progress);

        adProgress.setVisibility(View.GONE);

        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = (DialogFragment) getParentFragment();
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        // Sizes the image to the root's width minus its horizontal margins, at a 2:1 aspect ratio.
        // For example, a 720 px root with 16 px margins gives a width of 688 and a height of 344.
        // The listener removes itself, so this runs after the first layout only. Below API 16 it
        // neither resizes nor removes itself.
        adRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int width = adRoot.getWidth();
                    FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) adImg.getLayoutParams();
                    imgLp.width = width - imgLp.leftMargin - imgLp.rightMargin;
                    imgLp.height = imgLp.width / 2;

                    adImg.setLayoutParams(imgLp);
                }
            }
        });

        setDefaultStyle();

        // Attaches this instance to its handler before initView starts any asset lookups; see
        // refreshUiHandler.
        refreshUiHandler.setYiBaAdFragment(this);
        initView();
        // A listener given through setAdClickListener replaces the download handling that initView
        // installed. That handling's intent launch, click event, cache removal and dismissal then
        // do not run.
        if(adClickListener != null){
            adDown.setOnClickListener(adClickListener);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters every URL registered for this view, including ones whose listeners already
        // removed themselves.
        Iterator<String> iterator = adBusTags.iterator();
        while (iterator.hasNext()){
            AdBus.getInstance().unRegister(iterator.next());
        }

        // With the fragment cleared, handleMessage ignores any message still delivered to this
        // handler.
        refreshUiHandler.setYiBaAdFragment(null);
        // Clearing the handler's queue here drops only this fragment's pending updates, since
        // each instance has its own handler.
        refreshUiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Takes effect only if called before onCreateView, which is where the stored listener is
     * applied to the download button.
     */
    public void setAdClickListener(View.OnClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    /**
     * A static nested class, so it holds no implicit reference to the fragment. The fragment is
     * reached only through a field that is set in onCreateView and cleared in onDestroyView.
     */
    private static class RefreshHandler extends Handler{
        private YiBaAdFragment yiBaAdFragment;

        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(yiBaAdFragment != null) {
                switch (msg.what){
                    case UPDATE_IMAGE:
                        yiBaAdFragment.updateImageView(msg.obj.toString());
                        break;
                    case UPDATE_VIDEO:
                        yiBaAdFragment.adProgress.setVisibility(View.GONE);
                        yiBaAdFragment.updateVideoView(msg.obj.toString());
                        break;
                    case UPDATE_LOGO:
                        yiBaAdFragment.updateLogo(msg.obj.toString());
                        break;
                }
            }
        }

        public void setYiBaAdFragment(YiBaAdFragment yiBaAdFragment) {
            this.yiBaAdFragment = yiBaAdFragment;
        }
    }
}
