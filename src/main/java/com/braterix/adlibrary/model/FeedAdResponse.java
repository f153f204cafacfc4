/*
 * Models a reply envelope made of a numeric code, a message and a FeedAdConfig payload. The
 * payload holds an id, a package name and two position numbers, and every value enters through a
 * setter.
 */
package com.braterix.adlibrary.model;

public class FeedAdResponse {
    private int code;
    private FeedAdConfig data;
    private String msg;

    public int getCode() {
        return code;
    }

    public FeedAdConfig getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(FeedAdConfig data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * FEED_TAG is a compile-time constant, and that kind of static member is allowed in this inner
     * class under every Java version. Instances need an enclosing FeedAdResponse, as in
     * response.new FeedAdConfig(), and the int fields read 0 until set.
     */
    public class FeedAdConfig {
        public static final String FEED_TAG = "feed_config";
        private int id;
        private String packageName;
        private int position;
        private int wifiPosition;

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getPosition() {
            return position;
        }

        public int getWifiPosition() {
            return wifiPosition;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setWifiPosition(int wifiPosition) {
            this.wifiPosition = wifiPosition;
        }
    }
}
