/*
 * Lists five Wi-Fi categories as plain constants with no fields or behavior.
 */
package com.braterix.wifi.sdk.lib.impl;

public enum  WiFiType{
    MINE(),
    FREE(),
    OPEN(),
    OTHER(),
    MINE_FREE(),
}
