package com.braterix.www.common;

import android.os.Environment;

import com.braterix.www.sharefly.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Values the file-sharing app shares between its screens, its server and its downloads.
 */
public class Constant {

    /** The avatars; a member's avatar is its index here. */
    public static final int[] HEADERS = {R.mipmap.header1, R.mipmap.header2, R.mipmap.header3, R.mipmap.header4,
            R.mipmap.header5, R.mipmap.header6, R.mipmap.header7, R.mipmap.header8};

    /** File-type icons by lower-case extension. */
    public static final Map<String, Integer> exts = new HashMap<>();

    static {
        exts.put("apk", R.drawable.file_apk);
        exts.put("jpg", R.drawable.file_image);
        exts.put("png", R.drawable.file_image);
        exts.put("gif", R.drawable.file_image);
        exts.put("mp3", R.drawable.file_music);
        exts.put("wav", R.drawable.file_music);
        exts.put("mp4", R.drawable.file_video);
        exts.put("avi", R.drawable.file_video);
    }

    /** The paths this device offers to the group; the server hands out only these. */
    public static final Map<String, String> SHAREDPATH = new HashMap<>();

    /** Received files land in SAVAPATH_DIR + their extension + "/". */
    public static final String SAVAPATH_DIR = Environment.getExternalStorageDirectory().getPath() + "/ShareFly/";

    public static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /** The files of GetSettingUtils's two setting lists. */
    public static final String HOMEITEMANDTIMESETTING = SAVAPATH_DIR + "setting/homeItemAndTimeSetting";
    public static final String SOFTWARESETTINGANDISHAVENEWVERSION = SAVAPATH_DIR + "setting/softwareSettingAndIsHaveNewVersion";
}
