package com.braterix.conncountlib.scan;

import static org.junit.Assert.assertEquals;

import com.braterix.conncountlib.utils.VendorFileManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MacVendorLookupTest {

    @Test
    public void findsTheVendorByTheMacPrefixOfTheShippedFile() throws Exception {
        VendorFileManger.getInstance().checkFileExist(RuntimeEnvironment.getApplication());
        MacVendorLookup lookup = MacVendorLookup.getInstance();
        lookup.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && lookup.getVendor("b8:27:eb:12:34:56").isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals("Raspberry Pi Foundation", lookup.getVendor("b8:27:eb:12:34:56"));
        assertEquals("VMware, Inc.", lookup.getVendor("00-0C-29-AB-CD-EF"));
        assertEquals("", lookup.getVendor("02:fc:00:00:00:05"));
    }
}
