package com.braterix.wifi.sdk.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.braterix.wifi.sdk.lib.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a position's status is read from the stored config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String value) {
        PrefUtil.put(context, "SP_AD_CONFIG_KEY", value);
    }

    @Test
    public void statusComesFromTheBase64ConfigByAbsolutePosition() {
        store(Base64.encodeToString("[{\"adplaceid\":3,\"status\":2},{\"adplaceid\":3,\"status\":0},{\"adplaceid\":4,\"status\":0}]".getBytes(), Base64.DEFAULT));

        assertEquals(2, AdConfigUtils.getAdPositionStatus(context, 3));
        assertEquals(2, AdConfigUtils.getAdPositionStatus(context, -3));
        assertFalse(AdConfigUtils.isOurStatus(context, 3));
        assertEquals(0, AdConfigUtils.getAdPositionStatus(context, 4));
        assertTrue(AdConfigUtils.isOurStatus(context, 4));
    }

    @Test
    public void withoutAUsableConfigOnlyTheListPositionIsOn() {
        assertEquals(1, AdConfigUtils.getAdPositionStatus(context, 4));
        assertEquals(0, AdConfigUtils.getAdPositionStatus(context, 1));

        store("[{\"adplaceid\":1,\"status\":2}]");
        assertEquals(0, AdConfigUtils.getAdPositionStatus(context, 1));
        // plain text is not kept
        assertEquals("", PrefUtil.get(context, "SP_AD_CONFIG_KEY", ""));

        store("bm90IGpzb24=");
        assertEquals(1, AdConfigUtils.getAdPositionStatus(context, 4));
    }
}
