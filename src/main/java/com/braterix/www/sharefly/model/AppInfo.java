/*
 * Holds details of one application: its name, package name, version and icon, plus two flags,
 * userApp and inRom. The four descriptive fields are public and also have accessors. The two flags
 * are private, reachable only through their getters and setters, and default to false.
 */
package com.braterix.www.sharefly.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String appName;
    public String packname;
    public String version;
    public Drawable appIcon;

    private boolean userApp;
    private boolean inRom;


    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackname() {
        return packname;
    }

    public String getVersion() {
        return version;
    }

    public boolean isInRom() {
        return inRom;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
