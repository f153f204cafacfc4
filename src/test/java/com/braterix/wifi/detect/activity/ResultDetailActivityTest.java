package com.braterix.wifi.detect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.business.DetectBiz;
import com.braterix.wifi.detect.view.NodeProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {

    @Test
    public void aTapOnAResultOpensTheDetail() {
        DetectBiz.isArpSafe = true;
        DetectBiz.isOpenWifi = true;
        DetectBiz.s_speed = 200 * 8192;
        DetectBiz.s_speedFormat = "200KB/s";
        DetectBiz.s_deviceCount = 3;
        // As the detect page opens it when its run ends.
        DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class).setup().get();
        assertEquals("Risk", ((TextView) result.findViewById(R.id.safe)).getText().toString());
        result.findViewById(R.id.speed).performClick();

        Intent next = shadowOf(result).getNextStartedActivity();
        ResultDetailActivity detail = Robolectric.buildActivity(ResultDetailActivity.class, next).setup().get();
        assertEquals("Risk", ((TextView) detail.findViewById(R.id.safe_level)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_safe_open).getVisibility());
        assertEquals("200KB/s", ((TextView) detail.findViewById(R.id.speed_value)).getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.online_device_number)).getText().toString());
    }

    /** The node the detail screen's speed bar reaches for a speed in KB/s (0 when the zero-speed tip shows instead). */
    private static int node(float kbPerSecond) {
        DetectBiz.s_speed = kbPerSecond * 8192;
        ResultDetailActivity detail = Robolectric.buildActivity(ResultDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NodeProgressBar bar = detail.findViewById(R.id.node_pb);
        if (bar.getVisibility() != View.VISIBLE) {
            assertEquals(View.VISIBLE, detail.findViewById(R.id.zero_speed_tip1).getVisibility());
            return 0;
        }
        return bar.getProgress();
    }

    @Test
    public void theSpeedBarHasFourLevels() {
        assertEquals(0, node(0));
        assertEquals(1, node(9.9f));
        assertEquals(2, node(10));
        assertEquals(2, node(99.9f));
        assertEquals(3, node(100));
        assertEquals(3, node(299.9f));
        assertEquals(4, node(300));
    }
}
