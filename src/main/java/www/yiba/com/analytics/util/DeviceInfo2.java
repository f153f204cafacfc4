/*
 * Static readers of device, locale and app details drawn from Build, PackageManager,
 * Settings.Secure, TelephonyManager and the resource configuration, each returning a String or int
 * for reports. The readers that need READ_PHONE_STATE check the grant first and fall back to an
 * empty device id without it. getUuid turns the first usable value among ANDROID_ID, the build
 * serial and the telephony device id into a UUID string by hashing it.
 */
package www.yiba.com.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息获取
 */

public class DeviceInfo2 {
    /**
     * 获取Android版本
     */
    public static String getAndroidVersion() {
        String platform = "Android";
        // Joined without a separator, so release "9" gives "Android9".
        platform = platform + Build.VERSION.RELEASE;
        return platform;
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取手机品牌和型号
     */
    public static String getBrandAndModel() {

        // Also no separator: brand "google" and model "Pixel" give "googlePixel".
        return Build.BRAND + Build.MODEL;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        String packageName = context.getPackageName();
        // Locking on the class object serializes this lookup with the identical one in
        // getVersionCode.
        synchronized (DeviceInfo2.class) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays "" when the package lookup throws.
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        String packageName = context.getPackageName();
        synchronized (DeviceInfo2.class) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays 0 when the package lookup throws.
        return versionCode;
    }

    /**
     * 获取系统版本
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = context.getApplicationInfo();
        // loadLabel resolves the label from the package manager, so the text follows the current
        // locale.
        return appinfo.loadLabel(pm).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 获取设备id
     */
    public static String getDeviceId2(Context context) {
        // Returns "" without reaching TelephonyManager when the permission is not granted.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //没有权限的处理
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The telephony service may return null here, and that value is passed back unchanged.
        String szImeiID = tm.getDeviceId();
        return szImeiID;
    }


    /**
     * 获取手机唯一标识符id,有可能修改
     */
    public static String getAndroidId(Context context) {
        // Prefixing "" turns a null setting into the text "null" rather than a null reference.
        String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * 获取手机语言
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 获取国家
     */
    public static String getCountry2(Context context) {
        // The default locale's country wins; the configuration locale is read only when that is
        // empty.
        String country2 = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country2)) {
            country2 = context.getResources().getConfiguration().locale.getCountry();
        }
        return country2;
    }

    /**
     * 获取运营商名称
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String operator = tel.getNetworkOperatorName();
        return operator;
    }

    /**
     * 获取设备唯一标识符id
     */
    public static String getUuid(Context context) {
        UUID uuid;
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID has already become "null", which is not empty. The serial fallback is
        // therefore reached only when the stored setting is an empty string.
        if (!TextUtils.isEmpty(androidId)) {
            // Both halves come from one 32-bit hash h. For h = 5 the most significant half is 5
            // and the least significant half is 0x0000000500000005, giving
            // "00000000-0000-0005-0000-000500000005". The same input always yields the same UUID.
            uuid = new UUID(androidId.hashCode(),
                    ((long) androidId.hashCode() << 32) | androidId.hashCode());
        } else {
            String serial = Build.SERIAL;
            if(!TextUtils.isEmpty(serial)){
                uuid = new UUID(serial.hashCode(),
                        ((long) serial.hashCode() << 32) | serial.hashCode());
            }else{
                String deviceId = "";
                // Without the permission deviceId stays "", so every such device gets the same
                // UUID. With it, a null id becomes the text "null".
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = "" + ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
                }
                uuid = new UUID(deviceId.hashCode(),
                        ((long) deviceId.hashCode() << 32) | deviceId.hashCode());
            }
        }
        return uuid.toString();

    }

}
