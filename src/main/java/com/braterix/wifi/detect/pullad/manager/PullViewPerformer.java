/*
 * Single entry point for the pull-ad feature. It keeps the active PullAdConfig, which
 * PullViewManager reads for the ad container, and forwards show, release and transView calls to
 * the PullViewManager singleton. show starts the manager only when it is not already running.
 * release ends it and drops the local reference, so a later show looks it up again.
 */
package com.braterix.wifi.detect.pullad.manager;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import android.view.View;

import com.braterix.wifi.detect.pullad.config.PullAdConfig;
import com.braterix.wifi.detect.utils.DensityUtils;

public class PullViewPerformer {
    private PullAdConfig config;
    private PullViewManager pullViewManager;
    private static volatile PullViewPerformer instance;

    private PullViewPerformer() {
        if (this.config == null) {
            this.config = new PullAdConfig();
        }
    }
    public static PullViewPerformer getInstance() {
        if (instance == null) {
            instance = new PullViewPerformer();
        }
        return instance;
    }

    public PullAdConfig getConfig() {
        return this.config;
    }

    /**
     * Replaces the config outright, discarding the default one made by the constructor, and
     * returns this for chaining.
     */
    public PullViewPerformer init(PullAdConfig config) {
        this.config = config;
        return this;
    }

    public void release(View v) {
        if (this.pullViewManager != null) {
            this.pullViewManager.end(v);
            this.pullViewManager = null;
        }
    }

    public void release(boolean isKeepVideo) {
        if (this.pullViewManager != null) {
            this.pullViewManager.end(isKeepVideo);
            this.pullViewManager = null;
        }
    }

    public void show(Context context) {
        this.pullViewManager = PullViewManager.getInstance(context);
        if (!this.pullViewManager.isRunning()) {
            this.pullViewManager.start();
        }
    }

    public void show(Context context, View v) {
        // Puts the tag at -2dp, the same resting Y that resetView uses, before the manager reads
        // its window location as the drag start.
        v.setY((float) (-DensityUtils.dp2px(context, 2.0f)));
        this.pullViewManager = PullViewManager.getInstance(context);
        if (!this.pullViewManager.isRunning()) {
            this.pullViewManager.start(v);
        }
    }

    /**
     * Gives the manager the outer view, ad fragment and detect fragment that its reset callback
     * and successful pull rely on.
     */
    public void transView(Context context, View resView, DialogFragment adFragmentZ,Fragment wdfZ) {
        this.pullViewManager = PullViewManager.getInstance(context);
        this.pullViewManager.transView(resView, adFragmentZ, wdfZ);
    }
}
