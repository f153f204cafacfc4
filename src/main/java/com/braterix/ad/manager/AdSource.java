/*
 * Source-retained int constants from 1 to 14, used with @AdSource to mark which source an
 * AdManager or fragment is built for; the annotation leaves nothing behind at run time.
 */
package com.braterix.ad.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdSource {
    int SOURCE_ONE = 1;
    int SOURCE_TWO = 2;
    int SOURCE_THREE = 3;
    int SOURCE_FOUR = 4;
    int SOURCE_FIVE = 5;
    int SOURCE_SIX = 6;
    int SOURCE_SEVEN = 7;
    int SOURCE_EIGHT = 8;
    int SOURCE_NINE = 9;
    int SOURCE_TEN = 10;
    int SOURCE_ELEVEN=11;
    int SOURCE_TWELVE=12;
    int SOURCE_THIRTTEN=13;
    int SOURCE_FOURTEEN=14;
}
