package com.braterix.www.sharefly.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.utils.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RandomHeadViewTest {

    /** Five groups nearby in a view 360 px wide, where a head is 192 px: each head is kept clear of the right edge. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void theHeadsNearbyStayInsideTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RandomHeadView view = new RandomHeadView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(360, 640));
        layout(view);
        view.onGlobalLayout();
        List<LocalPWD> groups = new ArrayList<>();
        for (String alias : new String[]{"Ann", "Bob", "Cy", "Dee", "Eve"}) {
            groups.add(new LocalPWD("Yiba-" + Base64Util.stringToBase64("2+" + alias)));
        }
        view.setNeighbors(groups);
        view.show();
        layout(view);
        assertEquals(5, view.getChildCount());
        for (int i = 0; i < view.getChildCount(); i++) {
            View head = view.getChildAt(i);
            assertTrue(head.getLeft() + " to " + head.getRight(), head.getRight() <= 360);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
    }
}
