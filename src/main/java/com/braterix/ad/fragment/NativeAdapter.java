package com.braterix.ad.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.ad.R;
import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.Config;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.util.AdBus;

/**
 * The native banner: icon, title, text and the ad's button, in the layout of its position.
 */
public class NativeAdapter extends AdViewAdapter {
    private String iconTag;

    public NativeAdapter(Context context, int position) {
        super(context, position);
    }

    @Override
    public View createView(final AdInfo adInfo) {
        int layout = position == 3 ? R.layout.yiba_native_ad_head : position == 4 ? R.layout.yiba_ad1_item : R.layout.yiba_ad2_item;
        View view = LayoutInflater.from(context).inflate(layout, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.yiba_ad_icon);
        ((TextView) view.findViewById(R.id.yiba_ad_title)).setText(adInfo.getAdTitle());
        ((TextView) view.findViewById(R.id.yiba_ad_desc)).setText(adInfo.getAdDesc());
        TextView install = (TextView) view.findViewById(R.id.yiba_ad_install);
        if (!TextUtils.isEmpty(adInfo.getAdBtnText())) {
            install.setText(adInfo.getAdBtnText());
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(adInfo, adInfo.getAdAction());
            }
        };
        view.setOnClickListener(click);
        install.setOnClickListener(click);

        String iconPath = adInfo.getAdIconImage();
        if (!TextUtils.isEmpty(iconPath) && iconPath.contains("http")) {
            String file = AdAssetsManager.getInstance().checkAdAssertFile(iconPath);
            if (file == null) {
                // The icon shows once its download is done.
                iconTag = iconPath;
                AdBus.getInstance().register(iconTag, new AdBus.AdBusEvent() {
                    @Override
                    public void adAssertReady(final String key, final String adLocalIconPath) {
                        AdBus.getInstance().unRegister(key);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageBitmap(BitmapFactory.decodeFile(adLocalIconPath));
                            }
                        });
                    }
                });
            }
            iconPath = file;
        }
        if (!TextUtils.isEmpty(iconPath)) {
            icon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
        }
        reportEvent(Config.AdEventType.FEED_IMPRESSION, adInfo);
        return view;
    }

    @Override
    public void release() {
        if (iconTag != null) {
            AdBus.getInstance().unRegister(iconTag);
        }
    }
}
