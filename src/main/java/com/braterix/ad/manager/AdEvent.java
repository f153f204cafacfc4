/*
 * Ad event constants: a name string, plus Type, which holds the click and impression event labels.
 */
package com.braterix.ad.manager;

public class AdEvent {

    public static final String WANG_MENG_NAME="Applovin";

    public @interface Type {
        String CLICK = "click";
        String IMPRESSION = "impression";
    }
}
