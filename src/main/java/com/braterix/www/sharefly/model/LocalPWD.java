package com.braterix.www.sharefly.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.braterix.www.sharefly.utils.Base64Util;

/**
 * A group nearby: its hotspot's SSID, "Yiba-" + Base64(avatar + "+" + alias), and what it carries.
 */
public class LocalPWD implements Parcelable {

    public static final String PREFIX = "Yiba-";

    public String ssid;
    public String alias;
    public String avatar;

    /** An SSID that does not decode leaves alias and avatar null. */
    public LocalPWD(String ssid) {
        this.ssid = ssid;
        try {
            String text = Base64Util.base64ToString(ssid.substring(PREFIX.length()));
            int plus = text.indexOf('+');
            if (plus >= 0) {
                avatar = text.substring(0, plus);
                alias = text.substring(plus + 1);
            }
        } catch (IllegalArgumentException e) {
            // not one of ours
        }
    }

    protected LocalPWD(Parcel in) {
        ssid = in.readString();
        alias = in.readString();
        avatar = in.readString();
    }

    public static final Creator<LocalPWD> CREATOR = new Creator<LocalPWD>() {
        @Override
        public LocalPWD createFromParcel(Parcel in) {
            return new LocalPWD(in);
        }

        @Override
        public LocalPWD[] newArray(int size) {
            return new LocalPWD[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(alias);
        dest.writeString(avatar);
    }
}
