package com.braterix.wifi.sdk.lib.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Only the class WifiItemPresenter compiles against; the captive-network page (extras TITLE_TAG
 * and URL_TAG) comes with the detection part.
 */
public class WebActivity extends FragmentActivity {
}
