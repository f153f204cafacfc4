package com.braterix.www.sharefly.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braterix.www.sharefly.utils.Base64Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalPWDTest {

    @Test
    public void theSsidCarriesAvatarAndAliasThereAndBack() {
        LocalPWD pwd = new LocalPWD("Yiba-" + Base64Util.stringToBase64("7+Tom+Ann's phone"));
        assertEquals("7", pwd.avatar);
        assertEquals("Tom+Ann's phone", pwd.alias);

        LocalPWD other = new LocalPWD("Yiba-not base64!");
        assertNull(other.alias);
    }
}
