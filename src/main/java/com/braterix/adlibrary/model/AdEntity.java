/*
 * Bundles one ad's strings and numbers into an object that only its constructor fills and getters
 * then read. With no setters, the values stay fixed after construction.
 */
package com.braterix.adlibrary.model;

public class AdEntity {
    private String adType;
    private String adUrl;
    private String adAction;
    private String adTrackerImpression;
    private String adTrackerComplete;
    private String centerName;
    private String adTitle;
    private int level;
    private String fakePackage;
    private int adPositionID;

    /**
     * Parameter order differs from field order: fakePackage comes before level, and adPositionID
     * comes last. For example, (..., adTitle, "pkg", 3, 7) gives fakePackage "pkg", level 3 and
     * position 7. Swapping the two trailing ints still compiles but silently mixes level and
     * position.
     */
    public AdEntity(String adType, String adUrl, String adAction, String adTrackerImpression, String adTrackerComplete, String centerName, String adTitle, String fakePackage, int level, int adPositionID) {
        this.adType = adType;
        this.adUrl = adUrl;
        this.adAction = adAction;
        this.adTrackerImpression = adTrackerImpression;
        this.adTrackerComplete = adTrackerComplete;
        this.centerName = centerName;
        this.adTitle = adTitle;
        this.level = level;
        this.fakePackage = fakePackage;
        this.adPositionID = adPositionID;
    }

    public String getAdAction() {
        return adAction;
    }

    public int getAdPositionID() {
        return adPositionID;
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

    public String getAdUrl() {
        return adUrl;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getFakePackage() {
        return fakePackage;
    }

    public int getLevel() {
        return level;
    }
}
