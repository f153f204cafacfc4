package com.braterix.www.sharefly.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyBoardUtilsTest {

    @Test
    public void aSecondTapWithinHalfASecondIsAFastDoubleClick() throws InterruptedException {
        Thread.sleep(600);
        assertFalse(KeyBoardUtils.isFastDoubleClick());
        assertTrue(KeyBoardUtils.isFastDoubleClick());
        Thread.sleep(600);
        assertFalse(KeyBoardUtils.isFastDoubleClick());
    }
}
