/*
 * Shows one ad from the AdInfo passed in its arguments: title, description, an action button, a
 * logo, a cover image and, for video ads, a VideoView. onCreateView binds the views, shows the
 * loading state and then calls initView to fill them. A remote asset is first looked up in the
 * AdAssetsManager cache. If it is not cached, an AdBus callback keyed by its URL posts an UPDATE_*
 * message to the per-instance RefreshHandler, which calls the matching update method.
 * onDestroyView unregisters every tag kept in adBusTags and detaches the handler, so late assets
 * are ignored.
 */
package com.braterix.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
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
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.util.Set;

/**
 *
 * 开屏广告
 *
 */

public class AdFullScreenChildFragment extends DialogFragment {

    /**
     * Values for Message.what. RefreshHandler.handleMessage dispatches on them, one per asset kind
     * (cover image, video, logo), and each is posted by the AdBus callback registered for that
     * kind.
     */
    private static final int UPDATE_IMAGE = 0;
    private static final int UPDATE_VIDEO = 1;
    private static final int UPDATE_LOGO = 2;

    private TextView adTitle, adDesc, downView;
    private ImageView mBigIcon, logoIv, mImagePlay,mBigImageTip;
    private VideoView videoView;
    private FrameLayout mVideoControl;
    private ProgressBar mAdProgress;
    private AdInfo mInfo;
    private View.OnClickListener adClickListener;
    private AdEntity adEntity;

    /**
     * Playback states kept in mPlayStauts. The control tap uses COMPLETE to choose resume over
     * start.
     */
    private final int PLAY = 0, PAUSE = 1, COMPLETE = 2;
    /**
     * Starts at the int default 0, which equals PLAY, until a video listener or tap sets it.
     */
    private int mPlayStauts;
    /**
     * Set by setListener or loadingFailed. Only the retry click handler in setLoadFailedState
     * reads it.
     */
    private ReloadAdListener listener;
    private FrameLayout loadingAdParent;
    private ImageView loadingImgView,loadingFailedImgView;
    private ProgressBar progressBar;
    /**
     * Holds the running set only on API 11+; it is null otherwise and after clearLoadingAnim.
     */
    private AnimatorSet loadingAnimSet;

    /**
     * Read from the arguments. In the loading state it chooses the animated image (true) or the
     * progress bar (false), and in the failed state it decides whether the failure image shows.
     */
    private boolean fullscreen;
    /**
     * Read from the arguments, -1 when absent. It is stored in AdEntity and passed to deleteAdInf
     * when the button is clicked.
     */
    private int adPosition;
    /**
     * Each instance has its own handler, which holds no implicit reference to a fragment. It is
     * created on the thread that creates this fragment, and handleMessage runs on that thread's looper.
     */
    private final RefreshHandler refreshUiHandler = new RefreshHandler();

    /**
     * URLs registered with AdBus by this instance. Because this is a set, a URL registered twice
     * is unregistered once in onDestroyView.
     */
    private Set<String> adBusTags = new HashSet<>();

    /**
     * The animator path started on API 11+ is stopped here by cancelling its set.
     */
    private void clearLoadingAnim() {
        // Uses the same API 11 threshold as loadingAnim, so it stops whichever kind of animation
        // was started.
        if (Build.VERSION.SDK_INT < 11) {
            loadingImgView.clearAnimation();
        } else if (loadingAnimSet != null) {
            loadingAnimSet.cancel();
            loadingAnimSet = null;
        }
    }

    private void initImageAd(String bigIconUrl) {
        if(!TextUtils.isEmpty(bigIconUrl)){
            if(bigIconUrl.contains("http")){
                String filePath = AdAssetsManager.getInstance().checkAdAssertFile(bigIconUrl);
                // An empty path from checkAdAssertFile means the asset is not cached yet, so the
                // image waits for the AdBus callback.
                if (TextUtils.isEmpty(filePath)) {
                    AdBus.getInstance().register(bigIconUrl, new AdBus.AdBusEvent() {
                        @Override
                        public void adAssertReady(String tag, String filePath) {
                            // The callback does not touch views. It posts the path to the handler,
                            // so the update runs on the handler's looper and onDestroyView can
                            // drop it.
                            Message message = Message.obtain();
                            message.what = UPDATE_IMAGE;
                            message.obj = filePath;
                            refreshUiHandler.sendMessage(message);
                            // Unregisters after the first delivery, so the same URL is handled
                            // only once.
                            AdBus.getInstance().unRegister(tag);
                        }
                    });
                    // Records the tag so that onDestroyView can unregister it if the asset never
                    // arrives.
                    adBusTags.add(bigIconUrl);
                } else {
                    // A video that is already showing must not be covered by the cover image. The
                    // asynchronous UPDATE_IMAGE path makes the same check.
                    if (videoView.getVisibility()!=View.VISIBLE) {
                        updateImageView(filePath);
                    }
                }
            }else{
                if (videoView.getVisibility()!=View.VISIBLE) {
                    updateImageView(bigIconUrl);
                }
            }
        }

    }

    /**
     * Follows the same cache and AdBus pattern as initImageAd, without the visibility check,
     * because a video always replaces the cover.
     */
    private void initVideoAd(String videoUrl) {
        if((!TextUtils.isEmpty(videoUrl))){
            if(videoUrl.contains("http")){
                String filePath = AdAssetsManager.getInstance().checkAdAssertFile(videoUrl);
                if (TextUtils.isEmpty(filePath)) {
                    AdBus.getInstance().register(videoUrl, new AdBus.AdBusEvent() {
                        @Override
                        public void adAssertReady(String tag, String filePath) {
                            Message message = Message.obtain();
                            message.what = UPDATE_VIDEO;
                            message.obj = filePath;
                            refreshUiHandler.sendMessage(message);
                            AdBus.getInstance().unRegister(tag);
                        }
                    });
                    adBusTags.add(videoUrl);
                } else {
                    // A cached file plays at once. updateVideoView hides the cover and the
                    // progress bar.
                    updateVideoView(filePath);
                }
            }else{
                updateVideoView(videoUrl);
            }
        }
    }

    /**
     * Needs the views from onCreateView and a non-null mInfo; with a null mInfo the loading state
     * stays shown. Step order: loaded state, entity, texts, button, logo, cover, video, then the
     * impression event.
     */
    private void initView() {
        if (mInfo != null) {
            setLoadedState();
            String adIconImage = mInfo.getAdIconImage();
            String adImage = mInfo.getAdImage();
            String adVideo = mInfo.getAdVideo();

            // Picks the asset URL stored in AdEntity. Type "video" gives adVideo, and any other
            // type, for example "image", gives adImage.
            String url = mInfo.getAdType().equals("video") ? adVideo: adImage;

            // Built once per view creation and shared by the click, impression and
            // video-completion events.
            adEntity = new AdEntity(mInfo.getAdType(), url, mInfo.getAdAction(), mInfo.getAdTrackerImpression(),
                    mInfo.getAdTrackerComplete(), mInfo.getCenterName(), mInfo.getAdTitle(), mInfo.getFakePackage(), mInfo.getLevel(),adPosition);

            adTitle.setText(mInfo.getAdTitle());
            adDesc.setText(mInfo.getAdDesc());

            String btnText = mInfo.getAdBtnText();
            // An empty or null button text falls back to the download string resource.
            if(!TextUtils.isEmpty(btnText)){
                downView.setText(btnText);
            }else{
                downView.setText(R.string.yiba_ad_download);
            }
            // Default click handler. It does nothing when the action is empty.
            downView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(mInfo.getAdAction())){
                        String action = mInfo.getAdAction();
                        AdClickToApplovinTask.get(action);
                        Intent intent = null;
                        try{
                            // First tries the URI derived from the action by parsePackageName. If
                            // no activity handles it, it retries with the raw action as a URI. If
                            // that fails too, event code 5 is uploaded with "no browser".
                            String pn = AdClickToApplovinTask.parsePackageName(action);

                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pn));

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }catch(ActivityNotFoundException e0){

                            try {
                                intent = new Intent("android.intent.action.VIEW", Uri.parse(action));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(5,"no browser",adEntity);

                            }

                        }finally {
                            // The finally block runs whatever the intents did. It uploads click
                            // event code 0, removes the stored ad at adPosition and closes the
                            // parent dialog.
                            if(adEntity!=null){
                                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(0, mInfo.getAdAction(), adEntity);
                            }
                            //删除当前广告
                            AdAssetsManager.getInstance().deleteAdInf(adPosition);

                            // The parent fragment, when present, must be a DialogFragment, or this
                            // cast throws.
                            DialogFragment parentFragment = (DialogFragment) getParentFragment();
                            if (parentFragment != null) {
                                parentFragment.dismiss();
                            }
                        }
                    }
                }
            });
            // A custom listener replaces the default one completely. setAdClickListener only
            // stores the field, so it takes effect only if called before onCreateView runs
            // initView.
            if (adClickListener != null) {
                downView.setOnClickListener(adClickListener);
            }

            // The logo uses the same cache and AdBus pattern, posting UPDATE_LOGO when the file
            // arrives.
            if (!TextUtils.isEmpty(adIconImage)) {
                if(adIconImage.contains("http")){
                    String filePath = AdAssetsManager.getInstance().checkAdAssertFile(adIconImage);
                    if (TextUtils.isEmpty(filePath)) {
                        AdBus.getInstance().register(adIconImage, new AdBus.AdBusEvent() {
                            @Override
                            public void adAssertReady(String tag, String filePath) {
                                Message message = Message.obtain();
                                message.what = UPDATE_LOGO;
                                message.obj = filePath;
                                refreshUiHandler.sendMessage(message);
                                AdBus.getInstance().unRegister(tag);
                            }
                        });
                        adBusTags.add(adIconImage);
                    } else {
                        updateLogo(filePath);
                    }
                }else{
                    updateLogo(adIconImage);
                }

            }
            // The cover image is always loaded, even for video ads, and stays shown until a video
            // takes its place.
            initImageAd(adImage);
            if (mInfo.getAdType().equals("video")) {
                // Only on Wi-Fi is a remote video downloaded automatically. On other networks a
                // local video still plays. A remote video waits for the user to tap play, which
                // is wired up in updateImageView.
                if (NetWorkUtils.getAPNType(getActivity()) == ConnectivityManager.TYPE_WIFI) {//WIFI环境下
                    initVideoAd(adVideo);
                } else {//非WIFI环境下
                    // A "video" ad with no video value keeps its cover image.
                    if (!TextUtils.isEmpty(adVideo) && !adVideo.contains("http")) {
                        updateVideoView(adVideo);
                    }
                }
            }

            //统计广告事件
            if(adEntity!=null){
                // Impression event code 1 is sent each time the views are filled, which happens
                // once per onCreateView.
                AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(1,adEntity.getAdTrackerImpression(),adEntity);
            }
        }
    }

    private void loadingAnim() {
        if (Build.VERSION.SDK_INT >= 11) {
            // The image moves up 120px over 1000ms, then down over 500ms. Both animators repeat
            // forever, so the first never ends. That means the AnimatorSet never reaches the
            // second animator, and clearLoadingAnim cancels the set.
            ObjectAnimator animator = ObjectAnimator.ofFloat(loadingImgView, "translationY", 120f, 0F);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(loadingImgView, "translationY", 0F, 120f);
            animator2.setDuration(500);
            animator2.setRepeatCount(ValueAnimator.INFINITE);

            // Cancels any earlier set first, so a second call from a retry does not leave two
            // animations running.
            clearLoadingAnim();
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(animator, animator2);
            // An interpolator set on an AnimatorSet is applied to its child animators.
            set.setInterpolator(new AccelerateInterpolator());
            set.start();
            loadingAnimSet = set;
        } else {
            // On API levels below 11 there is no ObjectAnimator, so a view animation is used. It
            // is stopped by clearLoadingAnim with clearAnimation.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 100);
            animation.setDuration(1000);
            animation.setRepeatCount(ValueAnimator.INFINITE);
            animation.setRepeatMode(ValueAnimator.RESTART);

            loadingImgView.startAnimation(animation);
        }
    }

    /**
     * The argument keys written here are read back in onCreate. Arguments are kept by the
     * framework when the fragment is recreated.
     */
    public static AdFullScreenChildFragment newInstance(AdInfo info,int position, boolean fullscreen){
        AdFullScreenChildFragment fragment = new AdFullScreenChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("adPosition",position);
        bundle.putParcelable("adInfo", info);
        bundle.putBoolean("fullscreen",fullscreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless the fragment is added. It restores the white text backgrounds and the
     * button style, hides every loading widget and stops the animation.
     */
    private void setLoadedState() {
        if (isAdded()) {
            adTitle.setBackgroundColor(Color.WHITE);
            adDesc.setBackgroundColor(Color.WHITE);

            downView.setTextColor(Color.WHITE);
            downView.setBackgroundResource(R.drawable.yiba_native_btn_style_selector);

            loadingAdParent.setVisibility(View.GONE);
            loadingImgView.setVisibility(View.GONE);
            loadingFailedImgView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            clearLoadingAnim();
        }
    }

    /**
     * Blanks the texts and shows grey placeholders. It is called from onCreateView and again from
     * the retry click. Only the fullscreen variant starts the animation.
     */
    private void setLoadingState() {
        if (isAdded()) {
            adTitle.setText("");
            adTitle.setBackgroundResource(R.color.yiba_banner_icon_bg);
            adDesc.setText("");
            adDesc.setBackgroundResource(R.color.yiba_banner_icon_bg);

            downView.setBackgroundResource(R.drawable.yiba_native_btn_style_defualt);
            downView.setText("");

            if(fullscreen){
                loadingAdParent.setVisibility(View.VISIBLE);
                loadingImgView.setVisibility(View.VISIBLE);
                loadingFailedImgView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingAnim();
            }else{
                loadingAdParent.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingImgView.setVisibility(View.GONE);
                loadingFailedImgView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 更新图片UI
     */
    private void updateImageView(String imagefilePath){
        // Shows the cover and hides the video and the progress bar. This assumes the caller has
        // checked that no video is showing.
        mBigIcon.setVisibility(View.VISIBLE);
        mBigImageTip.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        mAdProgress.setVisibility(View.GONE);

        // Off Wi-Fi, when a video value exists, the cover gets a dimmed overlay with a play
        // button. Tapping it starts the video load. On Wi-Fi no tap handler is set here.
        if (NetWorkUtils.getAPNType(getActivity()) != ConnectivityManager.TYPE_WIFI) {//非wifi环境
            if(mInfo!=null && !TextUtils.isEmpty(mInfo.getAdVideo())){
                // Alpha 76 out of 255 is roughly 30% black.
                mVideoControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                mImagePlay.setVisibility(View.VISIBLE);
                mAdProgress.setVisibility(View.GONE);
                mVideoControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVideoControl.setBackgroundColor(Color.TRANSPARENT);
                        mImagePlay.setVisibility(View.GONE);
                        mAdProgress.setVisibility(View.VISIBLE);
                        // For a remote, uncached video, the progress bar stays visible until
                        // UPDATE_VIDEO reaches updateVideoView, which hides it.
                        initVideoAd(mInfo.getAdVideo());
                    }
                });
            }
        }

        // A missing file shows the placeholder drawable. Errors thrown while decoding, including
        // OutOfMemoryError, are swallowed.
        if (new File(imagefilePath).exists()) {
            AdLog.log("AdFragment","AdFullScreenFragment big image file is exists true");
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imagefilePath);
                mBigIcon.setImageBitmap(bitmap);
            } catch (Throwable e) {
            }
        } else {
            AdLog.log("AdFragment","AdFullScreenFragment big image file is not exists false");
            mBigIcon.setImageResource(R.drawable.yiba_ad_bigicon_bg);
        }
    }

    /**
     * 更新Logo UI
     */
    private void updateLogo(String logoFilePath){
        // An empty path leaves the logo unchanged.
        if(!TextUtils.isEmpty(logoFilePath)){
            if (new File(logoFilePath).exists()) {
                AdLog.log("AdFragment","AdFullScreenFragment icon file is exists true");
                try {
                    // 0xffffff has an alpha of 0, so this background is fully transparent.
                    logoIv.setBackgroundColor(0xffffff);
                    Bitmap iconbitmap = BitmapFactory.decodeFile(logoFilePath);
                    logoIv.setImageBitmap(iconbitmap);
                } catch (Throwable e) {
                }
            } else {
                AdLog.log("AdFragment","AdFullScreenFragment icon file is not exists false");
                // A missing file leaves the grey placeholder background instead of an image.
                logoIv.setBackgroundColor(getResources().getColor(R.color.yiba_banner_icon_bg));
            }
        }

    }

    /**
     * 更新视频广告UI
     */
    private void updateVideoView(String videoFilePath) {
        // Switches the area to the video, sets the listeners and starts playback once the player
        // is prepared.
        mAdProgress.setVisibility(View.GONE);
        mBigIcon.setVisibility(View.GONE);
        mBigImageTip.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        // The dim background stays until the first frame renders. Only API 17+ has the info
        // listener that clears it.
        videoView.setBackgroundColor(Color.argb(76, 0, 0, 0));

        videoView.setVideoPath(videoFilePath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                mVideoControl.setBackgroundColor(Color.TRANSPARENT);
                mImagePlay.setVisibility(View.GONE);
                videoView.start();
                mPlayStauts = PLAY;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                mVideoControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                mImagePlay.setVisibility(View.VISIBLE);
                mPlayStauts = COMPLETE;

                //统计广告视频播放完成
                if(adEntity!=null){
                    // Completion event code 2 is uploaded each time playback finishes, so a replay
                    // sends it again.
                    AdEventTask.getInstance(getActivity().getApplicationContext()).uploadEvent(2, adEntity.getAdTrackerComplete(), adEntity);
                }
            }
        });

        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                //播放失败，清除videoView,回到封面状态
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                return true;
            }
        });
        if(Build.VERSION.SDK_INT>=17){
            // MEDIA_INFO_VIDEO_RENDERING_START returns true as handled. Every other info code
            // returns false.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer player, int what, int extra) {
                    if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                    {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    }
                    return false;
                }
            });
        }
        // A tap pauses while playing. Otherwise it uses start, or resume after COMPLETE, and each
        // path sets the overlay and mPlayStauts to match.
        mVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    mVideoControl.setBackgroundColor(Color.argb(76, 0, 0, 0));
                    mImagePlay.setVisibility(View.VISIBLE);
                    mPlayStauts = PAUSE;
                } else {
                    if (mPlayStauts != COMPLETE) {
                        videoView.start();
                        mVideoControl.setBackgroundColor(Color.TRANSPARENT);
                        mImagePlay.setVisibility(View.GONE);
                        mPlayStauts = PLAY;
                    } else {
                        videoView.resume();
                        mVideoControl.setBackgroundColor(Color.TRANSPARENT);
                        mImagePlay.setVisibility(View.GONE);
                        mPlayStauts = PLAY;
                    }

                }
            }
        });

    }

    public View.OnClickListener getAdClickListener() {
        return adClickListener;
    }

    /**
     * Stores the retry listener before switching to the failed state, so the retry button can call
     * it.
     */
    public void loadingFailed(ReloadAdListener listener) {
        this.listener = listener;
        setLoadFailedState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null, as it is when the fragment is made by newInstance.
        mInfo = getArguments().getParcelable("adInfo");
        adPosition = getArguments().getInt("adPosition",-1);
        fullscreen = getArguments().getBoolean("fullscreen");
        // This fragment becomes the target of its own handler.
        refreshUiHandler.setYiBaAdFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout's root layout_ attributes are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.yiba_ad_child_fullscreen, null);
        mBigIcon = (ImageView) view.findViewById(R.id.yiba_ad_fullscreen_big_icon);
        logoIv = (ImageView) view.findViewById(R.id.yiba_ad_fullscreen_small_icon);
        adTitle = (TextView) view.findViewById(R.id.yiba_ad_fullscreen_tv_title);
        adDesc = (TextView) view.findViewById(R.id.yiba_ad_fullscreen_tv_desc);
        downView = (TextView) view.findViewById(R.id.yiba_ad_fullscreen_bottom_btn);
        videoView = (VideoView) view.findViewById(R.id.yiba_ad_fullscreen_video);
        mVideoControl = (FrameLayout) view.findViewById(R.id.yiba_ad_fullscreen_control);
        mImagePlay = (ImageView) view.findViewById(R.id.yiba_ad_fullscreen_play);
        mAdProgress = (ProgressBar) view.findViewById(R.id.yiba_ad_fullscreen_progress);
        mAdProgress.setVisibility(View.GONE);
        TextView adFlagView = (TextView) view.findViewById(R.id.yiba_ad_flag);
        mBigImageTip = (ImageView) view.findViewById(R.id.yiba_ad_fullscreen_big_icon_tip);

        // 低版本适配特殊处理
        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
            // For example, density 1.5 gives px4 = 6 and px2 = 3, since the casts truncate.
            float density = getResources().getDisplayMetrics().density;
            int px4 = (int) (4 * density);
            int px2 = (int) (2 * density);
            adFlagView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            adFlagView.setPadding(px4,px2,px4,px2);
            adFlagView.setText(getString(R.string.yiba_ad));
            adFlagView.setTextSize(12);
            adFlagView.setTextColor(Color.parseColor("#ffffff"));
            adFlagView.setBackgroundColor(Color.parseColor("#4c000000"));
        }

        if (getActivity() != null) {
            DisplayMetrics outMetrics = getActivity().getResources().getDisplayMetrics();
            // Caps the cover height at half the screen width, for example 540 px on a 1080 px wide
            // screen.
            mBigIcon.setMaxHeight(outMetrics.widthPixels/2);
            mBigIcon.setAdjustViewBounds(true);
        }

        loadingAdParent = (FrameLayout)view.findViewById(R.id.yiba_ad_loading_parent);
        loadingImgView = (ImageView) view.findViewById(R.id.yiba_ad_loading_img);
        loadingFailedImgView = (ImageView) view.findViewById(R.id.yiba_ad_loading_failed_img);
        progressBar = (ProgressBar)view.findViewById(R.id.yiba_ad_progress);
        // The loading state is shown first. initView then replaces it at once when mInfo is
        // present.
        setLoadingState();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes callbacks whose assets never arrived, so AdBus no longer calls into this
        // destroyed view.
        for (String tag : adBusTags) {
            AdBus.getInstance().unRegister(tag);
        }
        // Detaching before removing messages means any message that still runs finds no fragment
        // and is ignored.
        refreshUiHandler.setYiBaAdFragment(null);
        // Calling this with a null token drops every pending UPDATE_* message of this instance.
        refreshUiHandler.removeCallbacksAndMessages(null);
        clearLoadingAnim();
        super.onDestroyView();
    }

    /**
     * 自定义按钮点击事件
     */
    public void setAdClickListener(
            View.OnClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setListener(ReloadAdListener listener) {
        this.listener = listener;
    }

    public void setLoadFailedState() {
        // Does nothing unless the fragment is added. In the non-fullscreen variant the loading
        // parent stays visible with all its children hidden.
        if(isAdded()){
            if(fullscreen){
                loadingAdParent.setVisibility(View.VISIBLE);
                loadingImgView.setVisibility(View.GONE);
                loadingFailedImgView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }else{

                loadingAdParent.setVisibility(View.VISIBLE);
                loadingImgView.setVisibility(View.GONE);
                loadingFailedImgView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }


            // Fills the logo with the placeholder color resource in place of an icon.
            logoIv.setImageResource(R.color.yiba_banner_icon_bg);
            adTitle.setText("");
            adTitle.setBackgroundResource(R.color.yiba_banner_icon_bg);
            adDesc.setText("");
            adDesc.setBackgroundResource(R.color.yiba_banner_icon_bg);

            downView.setBackgroundResource(R.drawable.yiba_ad_loading_btn_bg);
            downView.setText(getString(R.string.yiba_web_page_retry));
            downView.setTextColor(getResources().getColor(R.color.yiba_ad_bg_line_color));

            // Replaces the ad click handler with a retry. A tap with no listener does nothing, and
            // the loading state is shown only after onReload returns.
            downView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onReload();
                        setLoadingState();
                    }
                }
            });
            // Stops any animation left from the loading state.
            clearLoadingAnim();
        }
    }

    /**
     * Called when the retry button in the failed state is tapped.
     */
    public interface ReloadAdListener {
        void onReload();
    }

    /**
     * Each instance owns one handler. onCreate points it at its fragment, and onDestroyView
     * clears it. Messages that arrive while no fragment is registered are dropped.
     */
    private static class RefreshHandler extends Handler{

        private AdFullScreenChildFragment fragment;

        public void setYiBaAdFragment(AdFullScreenChildFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no fragment is attached are dropped. msg.obj is the file
            // path passed by the AdBus callback.
            if(fragment!=null){
                switch (msg.what) {
                    case UPDATE_IMAGE:
                        // Repeats the check in initImageAd, so a cover that arrives late does not
                        // hide a video that is already showing.
                        if (fragment.videoView.getVisibility() != View.VISIBLE) {
                            fragment.updateImageView(msg.obj.toString());
                        }
                        break;
                    case UPDATE_VIDEO:
                        fragment.updateVideoView(msg.obj.toString());
                        break;
                    case UPDATE_LOGO:
                        fragment.updateLogo(msg.obj.toString());
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
