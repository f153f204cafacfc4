/*
 * Holds seven private strings and one int switch, each read and written only through its own
 * getter and setter, plus a public cacheValid flag; implementing Serializable lets a whole
 * instance be written out and restored by Java serialization.
 */
package com.braterix.wifi.sdk.lib.guideflow.bean;

import java.io.Serializable;

public class GuideFlow implements Serializable{
    /**
     * Defaults to 0 until setDlySwitch is called; the class applies no range check to it.
     */
    private int dlySwitch;
    private String title;
    private String btnText;
    private String appName;
    private String appDes;
    private String logo;
    private String pic;
    private String download;
    private String pkg;
    /**
     * Public with no accessor, so callers set and read it directly; it starts false and no method
     * here changes it.
     */
    public boolean cacheValid;

    public String getAppDes() {
        return appDes;
    }

    public String getAppName() {
        return appName;
    }

    public String getBtnText() {
        return btnText;
    }

    public int getDlySwitch() {
        return dlySwitch;
    }

    public String getDownload() {
        return download;
    }

    public String getLogo() {
        return logo;
    }

    public String getPic() {
        return pic;
    }

    public String getPkg() {
        return pkg;
    }

    public String getTitle() {
        return title;
    }

    public void setAppDes(String appDes) {
        this.appDes = appDes;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDlySwitch(int dlySwitch) {
        this.dlySwitch = dlySwitch;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
