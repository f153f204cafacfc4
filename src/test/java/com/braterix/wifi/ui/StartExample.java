package com.braterix.wifi.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.www.hotspot.utils.WifiApStandIn;

import standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric is the device (Wi-Fi on, networks in range, see DeviceWifi) and launches
 * each LAUNCHER activity of the manifest, as a tap on its icon would; it writes what the screen
 * shows to target/start/<Activity>.png and prints its text. As the system does, it creates each
 * service the app asks to start and gives it its start command; the Wi-Fi notification's text is
 * printed after the screens. The outside servers are the stand-in (stubs/standin), the hotspot is
 * WifiApStandIn. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        StandIn.start();
        DeviceWifi.connectedToHome();
        Context context = RuntimeEnvironment.getApplication();
        WifiApStandIn.install(context);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        int startId = 0;
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        assertFalse(launchers.isEmpty());
        for (ResolveInfo launcher : launchers) {
            String name = launcher.activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(main).setClassName(context, name)).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The system's part: it creates each service the app asked to start and hands it the start command.
            for (Intent service; (service = shadowOf((Application) context).getNextStartedService()) != null; ) {
                String serviceName = service.getComponent().getClassName();
                if (!services.containsKey(serviceName)) {
                    services.put(serviceName, Robolectric.buildService(Class.forName(serviceName).asSubclass(Service.class), service).create());
                }
                services.get(serviceName).withIntent(service).startCommand(0, ++startId);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start", name.substring(name.lastIndexOf('.') + 1) + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + name + " (" + png + ")");
            printText(screen);
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("== notification");
            printText(notification.contentView.apply(context, null));
        }
        StandIn.stop();
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
