package com.braterix.wifi.sdk.lib.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.wifi.sdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class YiBaActivityTest {

    @Test
    public void theLauncherListsTheNetworksInRange() throws Exception {
        DeviceWifi.connectedToHome();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(context, launcher.activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Home", ((TextView) activity.findViewById(R.id.wifi_name_tv)).getText().toString());
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.wifi_state_tv)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        assertEquals("[Networks you can join, Office Saved, Cafe Open, no password, , Other networks, Neighbour Password required]",
                rows.toString());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text = (text + " " + texts(((ViewGroup) view).getChildAt(i))).trim();
            }
        }
        return text;
    }
}
