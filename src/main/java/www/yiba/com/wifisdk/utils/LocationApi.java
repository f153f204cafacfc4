/*
 * Obtains a device location from Android's LocationManager and caches fixes in a private
 * SharedPreferences store, one slot per source. getLocationWithGPS checks permissions, registers
 * one shared listener on every enabled low-power provider, and picks the freshest acceptable
 * last-known fix. It saves that fix to the OTHER slot, then returns whichever stored slot
 * getBestLocationFromLocal prefers. The listener keeps filling the GPS and NETWORK slots
 * afterwards. A background LocationTask thread removes the updates after about 60 seconds unless a
 * GPS fix or an explicit onStopLocation ends them sooner; static fields hold the manager,
 * listener, context and task, so all callers share one session.
 */
package www.yiba.com.wifisdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;

import java.util.List;

public class LocationApi {

    /**
     * Set by getLocationWithGPS and read by the listener when it saves fixes, so updates are
     * written through whichever context made the latest request.
     */
    private static Context context;
    private static LocationManager locationManager;
    /**
     * Shared result object: getLocationWithGPS overwrites it with each accepted last-known fix and
     * returns this same instance when permissions are missing, so that caller may get coordinates
     * from an earlier call rather than the 0,0 set below.
     */
    private static Location             baseLocation         = new Location(LocationManager.NETWORK_PROVIDER);
    private static LocationTask         locationTask;
    private static LocationListener     locationListener;

    /**
     * Milliseconds the current LocationTask has counted; zero means no task is counting, and
     * onStartLocationTask starts a new task only in that state.
     */
    private static long   TASK_EXECUTE_TIME     = 0;
    /**
     * Last-known fixes older than this, measured from the time of the call, are ignored.
     */
    private static final long LOCATION_TIME_FREQUENCY = 1000 * 60 * 60; //时间(1 小时)
    /**
     * Listener fixes with an accuracy radius at or below 1000 m go to the GPS or NETWORK slot;
     * coarser ones go to TEMP, which getBestLocationFromLocal never reads.
     */
    private static final int LOCATION_MUST_ACCURACY = 1000;
    /**
     * Upper bound, in counted milliseconds, on how long LocationTask lets updates run before
     * removing them.
     */
    private static final int TASK_TIME_LINE = 60 * 1000;

    static {
        baseLocation.setLongitude(0);
        baseLocation.setLatitude(0);
    }

    /**
     * 根据wifi list 提示获取位置权限
     *
     * @param context
     * @return
     */
    public static boolean checkLocationPermissionWithWifiList(Context context) {
        if (LocationApi.targetVersion(context) >= Build.VERSION_CODES.M) {
            boolean hasCoarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean hasFine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (hasCoarse || hasFine)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds a Location from the GPS, NETWORK and OTHER slots, each stored as
     * "time,accuracy,latitude,longitude" by locationToString; an empty slot leaves its fields at
     * zero.
     */
    public static Location getBestLocationFromLocal(Context context) {
        Location lastLocation = new Location(LocationManager.NETWORK_PROVIDER);
        String  gpsInfo       = LocationStore.getLocation(context, "" + TYPE.GPS);
        String  networkInfo   = LocationStore.getLocation(context, "" + TYPE.NETWORK);
        String  passiveInfo   = LocationStore.getLocation(context, "" + TYPE.OTHER);
        long    gpsTime       = 0;
        long    networkTime   = 0;
        long    passiveTime   = 0;
        float   gpsAccuracy   = 0f;
        float   networkAccuracy = 0f;
        float   passiveAccuracy = 0f;
        double  gpsLatitude   = 0;
        double  networkLatitude = 0;
        double  passiveLatitude = 0;
        double  gpsLongitude  = 0;
        double  networkLongitude = 0;
        double  passiveLongitude = 0;
        if (!TextUtils.isEmpty(gpsInfo)) {
            String[] gpsLocation = gpsInfo.split(",");
            gpsTime = Long.parseLong(gpsLocation[0]);
            gpsAccuracy = Float.parseFloat(gpsLocation[1]);
            gpsLatitude = Double.parseDouble(gpsLocation[2]);
            gpsLongitude = Double.parseDouble(gpsLocation[3]);
        }
        if (!TextUtils.isEmpty(networkInfo)) {
            String networkLocation[] = networkInfo.split(",");
            networkTime = Long.parseLong(networkLocation[0]);
            networkAccuracy = Float.parseFloat(networkLocation[1]);
            networkLatitude = Double.parseDouble(networkLocation[2]);
            networkLongitude = Double.parseDouble(networkLocation[3]);
        }
        if (!TextUtils.isEmpty(passiveInfo)) {
            String[] passiveLocation = passiveInfo.split(",");
            passiveTime = Long.parseLong(passiveLocation[0]);
            passiveAccuracy = Float.parseFloat(passiveLocation[1]);
            passiveLatitude = Double.parseDouble(passiveLocation[2]);
            passiveLongitude = Double.parseDouble(passiveLocation[3]);
        }
        // GPS wins outright when its time is strictly newer than both others. If NETWORK is
        // strictly newest, the older GPS fix still wins when it is present and more accurate than
        // NETWORK and than OTHER (if OTHER is stored); otherwise NETWORK is kept unless OTHER is
        // strictly more accurate. Example: GPS at time 100 with accuracy 20, NETWORK at time 200
        // with accuracy 50 and OTHER empty gives GPS.
        if (gpsTime > networkTime && gpsTime > passiveTime) {
            lastLocation.setTime(gpsTime);
            lastLocation.setAccuracy(gpsAccuracy);
            lastLocation.setLatitude(gpsLatitude);
            lastLocation.setLongitude(gpsLongitude);
            lastLocation.setProvider(LocationManager.GPS_PROVIDER);
        } else if (networkTime > passiveTime && networkTime > gpsTime) {
            if (gpsTime > 0 && gpsAccuracy < networkAccuracy && (passiveTime == 0 || gpsAccuracy < passiveAccuracy)) {
                lastLocation.setTime(gpsTime);
                lastLocation.setAccuracy(gpsAccuracy);
                lastLocation.setLatitude(gpsLatitude);
                lastLocation.setLongitude(gpsLongitude);
                lastLocation.setProvider(LocationManager.GPS_PROVIDER);
            } else if (passiveTime == 0 || networkAccuracy <= passiveAccuracy) {
                lastLocation.setTime(networkTime);
                lastLocation.setAccuracy(networkAccuracy);
                lastLocation.setLatitude(networkLatitude);
                lastLocation.setLongitude(networkLongitude);
                lastLocation.setProvider(LocationManager.NETWORK_PROVIDER);
            } else {
                lastLocation.setTime(passiveTime);
                lastLocation.setAccuracy(passiveAccuracy);
                lastLocation.setLatitude(passiveLatitude);
                lastLocation.setLongitude(passiveLongitude);
                lastLocation.setProvider(LocationManager.PASSIVE_PROVIDER);
            }
        } else {
            // Reached when OTHER is newest or when the newest times tie, e.g. GPS and NETWORK both
            // at 200 with OTHER empty. Such a tie, like an all-empty store, returns time 0 at 0,0
            // from the passive provider.
            lastLocation.setTime(passiveTime);
            lastLocation.setAccuracy(passiveAccuracy);
            lastLocation.setLatitude(passiveLatitude);
            lastLocation.setLongitude(passiveLongitude);
            lastLocation.setProvider(LocationManager.PASSIVE_PROVIDER);
        }
        return lastLocation;
    }

    /**
     * Creates the listener once and reuses it, so every requestLocationUpdates call registers the
     * same object and a single removeUpdates in onStopLocation cancels updates on all providers.
     */
    private static LocationListener getLocationListener() {
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) return;
                    String provider = location.getProvider();
                    // Accuracy is a radius in metres, so smaller is better. A qualifying GPS fix
                    // stops all updates and the task; NETWORK fixes only refresh their slot, and
                    // qualifying fixes from other providers are not stored.
                    if (location.getAccuracy() <= LOCATION_MUST_ACCURACY) {
                        if (provider.equals(LocationManager.GPS_PROVIDER)) {
                            LocationStore.saveLocation(context, TYPE.GPS + "", LocationStore.locationToString(location));
                            onStopLocation();
                        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                            LocationStore.saveLocation(context, TYPE.NETWORK + "", LocationStore.locationToString(location));
                        }
                    } else {
                        LocationStore.saveLocation(context, TYPE.TEMP + "", LocationStore.locationToString(location));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
        }
        return locationListener;
    }

    /**
     * Returns baseLocation without touching the location service when the WifiUtils.isApiMore23
     * check holds and either location permission is missing.
     */
    public static Location getLocationWithGPS(Context context) {
        if (WifiUtils.isApiMore23(context) && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if (context instanceof Activity) {
            }
            return baseLocation;
        }

        // The static context must be set before any update is registered, because the listener
        // saves fixes through it.
        LocationApi.context = context;
        getManager(context);
        onStartLocationTask();
        //1. 记录当前时间
        long baseTime = System.currentTimeMillis();
        //2. 通过位置提供者,获取位置信息,首先得到位置提供者
        //找一个位置信息关键字,搜索自己需要的位置信息
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);//粗略精度定位
        c.setAltitudeRequired(false);//不需要海拔信息
        c.setBearingRequired(false);//不需要方位信息
        c.setCostAllowed(true);//允许产生费用(消耗流量)
        c.setPowerRequirement(Criteria.POWER_LOW);//低耗电
        //3.获取到所有配置好的位置的提供者
        List<String> providers = locationManager.getProviders(c, true);
        long oldTime = 0;
        boolean isLocation = false;
        float needAccuracy = 1000f;
        //4.遍历提供者,记录最新且精度最好的位置
        for (String provider : providers) {
            // Each provider gets updates every 1 s or 1000 m on the shared listener; the null
            // Looper delivers callbacks on the calling thread's Looper.
            locationManager.requestLocationUpdates(provider, 1000, 1000f, getLocationListener(), null);
            //5.通过提供者信息,获取地址位置信息
            Location location = locationManager.getLastKnownLocation(provider);
            // A fix is taken only if it is less than an hour old, not older than the current pick
            // and no less accurate than it; needAccuracy starts at 1000 and tightens. Example:
            // NETWORK at time 10 with accuracy 300 is taken, GPS at time 12 with accuracy 40
            // replaces it, and a later provider at time 15 with accuracy 400 is rejected.
            if (location != null && baseTime - location.getTime() < LOCATION_TIME_FREQUENCY && location.getTime() >= oldTime) {
                if (location.getAccuracy() <= needAccuracy) {
                    baseLocation.setAccuracy(location.getAccuracy());
                    baseLocation.setTime(location.getTime());
                    baseLocation.setLatitude(location.getLatitude());
                    baseLocation.setLongitude(location.getLongitude());
                    baseLocation.setProvider(provider);
                    oldTime = location.getTime();
                    needAccuracy = location.getAccuracy();
                    isLocation = true;
                }
            }
        }
        String gps = LocationStore.getLocation(context, TYPE.GPS + "");

        // Stores the best fix in OTHER when a fresh fix was found, and stops updates only when a GPS
        // slot already exists.
        if (isLocation) {
            if (!TextUtils.isEmpty(gps)) {
                onStopLocation();
            }
            LocationStore.saveLocation(context, TYPE.OTHER + "", LocationStore.locationToString(baseLocation));
        }
        // The fix found above is read back from the OTHER slot.
        return getBestLocationFromLocal(context);
    }

    /**
     * Lazily caches the system LocationManager; later calls ignore their context argument.
     */
    private static LocationManager getManager(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /**
     * Starts a new watchdog thread only while the counter is zero; an earlier task is flagged to
     * stop before it is replaced.
     */
    private static void onStartLocationTask() {
        if (TASK_EXECUTE_TIME == 0) {
            if (locationTask != null) {
                locationTask.setStop(true);
            }
            locationTask = new LocationTask();
            locationTask.start();
        }
    }

    /**
     * Called by the listener after a GPS fix, by LocationTask when its time runs out, and by
     * outside callers. It removes updates only once both the manager and the listener exist, but
     * it flags the task to stop in every case.
     */
    public static void onStopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        onStopLocationTask();
    }

    private static void onStopLocationTask() {
        if (locationTask != null) {
            locationTask.setStop(true);
        }
    }

    public static int targetVersion(Context context) {
        return context.getApplicationContext().getApplicationInfo().targetSdkVersion;
    }

    /**
     * Watchdog thread that counts up in 1 s sleeps until the count reaches TASK_TIME_LINE or
     * setStop(true) is called, then removes location updates and zeroes the shared counter; an
     * unstopped run loops 60 times, about 60 s.
     */
    private static class LocationTask extends Thread {
        private boolean isStop = false;

        public boolean isStop() {
            return isStop;
        }

        public void setStop(boolean stop) {
            isStop = stop;
        }

        /**
         * Plain methods called from run on this thread, not framework callbacks.
         */
        protected void onPreExecute() {
            TASK_EXECUTE_TIME = 0;
        }

        protected void onPostExecute() {
            LocationApi.onStopLocation();
            TASK_EXECUTE_TIME = 0;
        }

        @Override
        public void run() {
            onPreExecute();
            while (TASK_EXECUTE_TIME < TASK_TIME_LINE && !isStop()) {
                TASK_EXECUTE_TIME += 1000;
                try {
                    // An interrupt only ends the current sleep; the loop keeps counting.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            onPostExecute();
        }
    }

    /**
     * Slot keys: concatenating a constant with "" yields its name, e.g. "GPS".
     */
    private enum TYPE {
        GPS, NETWORK, OTHER, TEMP
    }

    /**
     * Private SharedPreferences store named LOCATION_STORE; the preferences and a single editor
     * are created on first use and then shared by all reads and writes.
     */
    private static class LocationStore {

        private static SharedPreferences        sharedPreferences;
        private static SharedPreferences.Editor editor;
        private static final String             STORE_FILE = "LOCATION_STORE";
        /**
         * Reused buffer, cleared at the start of each locationToString call.
         */
        private static       StringBuffer       tempString = new StringBuffer(50);

        public static String getLocation(Context context, String name) {
            initStore(context);
            return sharedPreferences.getString(name, "");
        }

        private static void initStore(Context context) {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
            }
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
        }

        /**
         * 将地址信息转换为字符串
         *
         * @param location
         * @return
         */
        public static String locationToString(Location location) {
            // Produces the "time,accuracy,latitude,longitude" text that getBestLocationFromLocal
            // splits and parses; a null location yields an empty string, which that method treats
            // as an empty slot.
            tempString.setLength(0);
            if (location != null) {
                tempString.append(location.getTime()).append(",");
                tempString.append(location.getAccuracy()).append(",");
                tempString.append(location.getLatitude()).append(",");
                tempString.append(location.getLongitude());
            }
            return tempString.toString();
        }

        public static void saveLocation(Context context, String tag, String locationData) {
            initStore(context);
            editor.putString(tag, locationData);
            // commit writes synchronously, so the slot is persisted before the caller continues.
            editor.commit();
        }
    }

}
