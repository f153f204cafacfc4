package com.braterix.conncountlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braterix.conncountlib.R;
import com.braterix.conncountlib.utils.VendorFileManger;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceActivityTest {
    static final String BSSID = "02:00:00:00:00:aa";

    private ServerSocket listener;
    private final AtomicInteger probes = new AtomicInteger();

    /** The device sits on loopback, so every probe of its /24 stays on this machine. */
    public static void connectLoopbackWifi(String bssid) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setMacAddress("b8:27:eb:00:00:01");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // WiFiActivity.onCreate puts the vendor file in place before any screen opens.
        VendorFileManger.getInstance().checkFileExist(context);
    }

    /** Runs the main looper until the scan's progress bar is gone. */
    static void waitForScan(View progress) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Before
    public void setUp() throws Exception {
        connectLoopbackWifi(BSSID);
        // Only the scanner's first listener gets each device found: drop those of the screens that
        // other tests in this JVM left open (the detect tab's), as their pause would on a device.
        Field listeners = WIFIConnectCountUtil.class.getDeclaredField("listenerList");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(WIFIConnectCountUtil.getInstance())).clear();
        // Another host of the device's /24, listening on the port the probes knock on (IpProbeTask:
        // port 7); the next address when a parallel run holds one.
        for (int host = 2; listener == null; host++) {
            try {
                listener = new ServerSocket(7, 50, InetAddress.getByName("127.0.0." + host));
            } catch (BindException ignored) {
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = listener.accept();
                        probes.incrementAndGet();
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    @After
    public void tearDown() throws Exception {
        listener.close();
    }

    private ActivityController<OnlineDeviceActivity> open() {
        // As WifiItemPresenter's "online devices" menu starts it.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.braterix.conncountlib.activity.OnlineDeviceActivity"));
        return Robolectric.buildActivity(OnlineDeviceActivity.class, intent).setup();
    }

    private static List<String> shownIps(RecyclerView list) {
        List<String> ips = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            if (i == 0) {
                assertEquals("My device", ((TextView) holder.itemView.findViewById(R.id.device_name)).getText().toString());
            }
            ips.add(((TextView) holder.itemView.findViewById(R.id.deivce_ip)).getText().toString());
        }
        return ips;
    }

    @Test
    public void listsThisDeviceFirstThenScannedDevicesAndShowsTheCacheOnTheNextOpen() throws Exception {
        ActivityController<OnlineDeviceActivity> controller = open();
        OnlineDeviceActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.online_device_list);
        assertEquals("127.0.0.1", shownIps(list).get(0));

        waitForScan(activity.findViewById(R.id.pb_device));
        assertTrue("the probe reached the loopback listener", probes.get() > 0);
        List<String> scanned = shownIps(list);
        assertEquals(String.valueOf(scanned.size()),
                ((TextView) activity.findViewById(R.id.online_device_number)).getText().toString());
        controller.pause().stop().destroy();

        // The next open shows the list saved for this BSSID first; its own scan adds only what is not listed.
        controller = open();
        list = controller.get().findViewById(R.id.online_device_list);
        assertEquals(scanned, shownIps(list).subList(0, scanned.size()));
        waitForScan(controller.get().findViewById(R.id.pb_device));
        assertEquals(new ArrayList<>(new LinkedHashSet<>(shownIps(list))), shownIps(list));
        controller.pause().stop().destroy();
    }
}
