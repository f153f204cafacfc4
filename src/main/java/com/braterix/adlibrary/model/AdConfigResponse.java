package com.braterix.adlibrary.model;

/**
 * Reply envelope of the ad centre; data carries the placement's AdConfig as a JSON string in
 * managerURL, with the level, type and cpm set beside it.
 */
public class AdConfigResponse {
    private int code;
    private AdConfigData data;

    public int getCode() {
        return code;
    }

    public AdConfigData getData() {
        return data;
    }

    public class AdConfigData {
        private String managerURL;
        private int level;
        private String adType;
        private int cpm;

        public String getManagerURL() {
            return managerURL;
        }

        public int getLevel() {
            return level;
        }

        public String getAdType() {
            return adType;
        }

        public int getCpm() {
            return cpm;
        }
    }
}
