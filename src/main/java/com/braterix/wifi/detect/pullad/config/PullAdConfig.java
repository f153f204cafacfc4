/*
 * Holds the settings the pull-ad feature reads: the view group that hosts the ad, a line length
 * and a pull sensitivity. These are plain mutable fields with getters and setters, and the nested
 * builder fills one instance through chained calls and hands it out from create.
 */
package com.braterix.wifi.detect.pullad.config;

import android.content.Context;
import android.view.ViewGroup;

public class PullAdConfig {
    private ViewGroup adContainer;
    private int lineLength;
    private float pullSensitivity;

    public ViewGroup getAdContainer() {
        return this.adContainer;
    }

    public int getLineLength() {
        return this.lineLength;
    }

    public float getPullSensitivity() {
        return this.pullSensitivity;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public void setPullSensitivity(float pullSensitivity) {
        this.pullSensitivity = pullSensitivity;
    }

    public static class Builder {
        private PullAdConfig config = new PullAdConfig();
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder adContainer(ViewGroup adContainer) {
            this.config.setAdContainer(adContainer);
            return this;
        }

        /**
         * Returns the same instance the builder has been filling, so setter calls made through the
         * builder after create still change the returned config.
         */
        public PullAdConfig create() {
            return this.config;
        }

        public Builder lineLength(int lineLength) {
            this.config.setLineLength(lineLength);
            return this;
        }

        public Builder pullSensitivity(float pullSensitivity) {
            this.config.setPullSensitivity(pullSensitivity);
            return this;
        }
    }
}
