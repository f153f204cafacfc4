/*
 * Carries one ad's display and tracking data as a mutable bean that can travel in a Parcel.
 * writeToParcel writes all fifteen fields in a fixed sequence, and CREATOR reads them back in that
 * same sequence into a fresh instance. Any change to one sequence must be mirrored in the other.
 */
package com.braterix.adlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable {

    /**
     * Rebuilds an AdInfo by reading strings, ints and one float in exactly the sequence
     * writeToParcel used, which is not the field declaration order: level is ninth, adRating
     * twelfth and cpm last. Adding, dropping or moving one read shifts every later value, so for
     * example level would be read from bytes written for a string. Private fields are set directly
     * because this creator is nested inside the class.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            AdInfo adInfo = new AdInfo();
            adInfo.adTitle = in.readString();
            adInfo.adImage = in.readString();
            adInfo.adVideo = in.readString();
            adInfo.adAction = in.readString();
            adInfo.adTrackerImpression = in.readString();
            adInfo.adTrackerComplete = in.readString();
            adInfo.centerName = in.readString();
            adInfo.fakePackage = in.readString();
            adInfo.level = in.readInt();
            adInfo.adDesc = in.readString();
            adInfo.adBtnText = in.readString();
            adInfo.adRating = in.readFloat();
            adInfo.adIconImage = in.readString();
            adInfo.adType = in.readString();
            adInfo.cpm = in.readInt();
            return adInfo;
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
    private String adAction;//目标地址
    private String adBtnText;//按钮文字
    private String adDesc;//副标题描述
    private String adIconImage;//图标图片
    private String adImage;//大图
    /**
     * Written and read with writeFloat and readFloat, unlike the int fields, and it is 0.0 when
     * never set.
     */
    private float adRating;//用户评分
    private String adTitle;//标题
    private String adTrackerComplete;//完成追踪
    private String adTrackerImpression;//展示追踪
    private String adType;//广告类型
    private String adVideo;//视频链接
    private String centerName;//广告名称
    private int cpm;
    private String fakePackage;//假包名
    private int level;//等级

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdAction() {
        return adAction;
    }

    public String getAdBtnText() {
        return adBtnText;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdIconImage() {
        return adIconImage;
    }

    public String getAdImage() {
        return adImage;
    }

    public float getAdRating() {
        return adRating;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdTrackerComplete() {
        return adTrackerComplete;
    }

    public String getAdTrackerImpression() {
        return adTrackerImpression;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public String getCenterName() {
        return centerName;
    }

    public int getCpm() {
        return cpm;
    }

    public String getFakePackage() {
        return fakePackage;
    }

    public int getLevel() {
        return level;
    }

    public void setAdAction(String adAction) {
        this.adAction = adAction;
    }

    public void setAdBtnText(String adBtnText) {
        this.adBtnText = adBtnText;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdIconImage(String adIconImage) {
        this.adIconImage = adIconImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setAdRating(float adRating) {
        this.adRating = adRating;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdTrackerComplete(String adTrackerComplete) {
        this.adTrackerComplete = adTrackerComplete;
    }

    public void setAdTrackerImpression(String adTrackerImpression) {
        this.adTrackerImpression = adTrackerImpression;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public void setFakePackage(String fakePackage) {
        this.fakePackage = fakePackage;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adTitle);
        dest.writeString(adImage);
        dest.writeString(adVideo);
        dest.writeString(adAction);
        dest.writeString(adTrackerImpression);
        dest.writeString(adTrackerComplete);
        dest.writeString(centerName);
        dest.writeString(fakePackage);
        dest.writeInt(level);
        dest.writeString(adDesc);
        dest.writeString(adBtnText);
        dest.writeFloat(adRating);
        dest.writeString(adIconImage);
        dest.writeString(adType);
        dest.writeInt(cpm);
    }
}
