/*
 * Supplies the Fragment that AdViewFactory returns for a registered position.
 */
package com.braterix.wifi.sdk.lib.ad;

import androidx.fragment.app.Fragment;

public interface DialogAdListener {
    Fragment getAdView();
}
