/*
 * Turns a Wi-Fi DetailedState into English status text for display.
 */
package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;

/**
 * ui辅助类
 */
class Summary {

    static String get(Context context, DetailedState state, boolean isViaWfa){
        return get(context, null, state, isViaWfa);
    }

    static String get(Context context, String ssid, DetailedState state, boolean isViaWfa) {
        // Indexed by DetailedState ordinal, so the entry order must follow the enum; an empty
        // entry, such as the first one at ordinal 0, or an ordinal past the end yields null.
        String[] formats = {
                "",
                "Scanning…",
                "Connecting…",
                "Authenticating…",
                "Obtaining IP address…",
                "Connected",
                "Suspended",
                "Disconnecting…",
                "Disconnected",
                "Unsuccessful",
                "Blocked",
                "Temporarily avoiding poor connection"
        };

        int index = state.ordinal();
        // A CONNECTED state reported via WFA without an SSID returns a fixed key instead of text.
        if (state == DetailedState.CONNECTED && isViaWfa && ssid == null) {
               return "connected_via_wfa";
        } else if (index >= formats.length || formats[index].length() == 0) {
            return null;
        }
        // None of the texts has a format specifier, so ssid never appears in the result.
        return index == DetailedState.CONNECTED.ordinal() ? ("Connected") : String.format(formats[index], ssid);
    }
}
