/*
 * Declares one callback that receives a tab index as an int.
 */
package com.braterix.wifi.sdk.lib.manager;

public interface OnTabChangedListener {

    public void onTabChanged(int index);
}
