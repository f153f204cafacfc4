package com.braterix.wifi.sdk.lib.guideflow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class GuideFlowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theAppStartOpensTheGuidePageWithTheFetchedPromotion() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(app, launcher.activityInfo.name)).setup();
        Intent guide = null;
        for (int i = 0; i < 200 && guide == null; i++) {
            Thread.sleep(50);
            guide = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(GuideFlowActivity.class.getName(), guide.getComponent().getClassName());

        GuideFlowActivity page = Robolectric.buildActivity(GuideFlowActivity.class, guide).setup().get();
        assertEquals("Share files\nwithout a network", text(page, R.id.guide_flow_title));
        assertEquals("File Share", text(page, R.id.guide_flow_app_name));
        assertEquals("Download", text(page, R.id.guide_flow_btn_download));
        ImageView logo = (ImageView) page.findViewById(R.id.guide_flow_logo);
        for (int i = 0; i < 200 && logo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(96, logo.getDrawable().getIntrinsicWidth());

        page.findViewById(R.id.guide_flow_btn_download).performClick();
        assertEquals("market://details?id=com.braterix.www.sharefly", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
