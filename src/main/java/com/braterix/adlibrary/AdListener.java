/*
 * Callback interface reporting a loaded ad's info or that no ad came.
 */
package com.braterix.adlibrary;

import com.braterix.adlibrary.model.AdInfo;

public interface AdListener {
    void onAdLoaded(AdInfo adInfo);
    void adEmpty();
}
