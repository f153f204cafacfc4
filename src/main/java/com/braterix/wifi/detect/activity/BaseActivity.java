/*
 * Styles the status bar from the yiba_status_bar_color resource before any subclass sets its
 * layout. A non-zero color is applied as a solid bar on Lollipop and later; a color of 0 makes the
 * bar translucent instead.
 */
package com.braterix.wifi.detect.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.braterix.wifi.sdk.lib.R;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getResources().getColor(R.color.yiba_status_bar_color);
        // Only a color value of exactly 0 takes the translucent branch; on pre-Lollipop devices a
        // non-zero color changes nothing.
        if (color != 0){
            //调整状态栏的颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // The translucent flag has to be cleared or the color set on the next line does
                // not show.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            }
        } else{
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                            .FLAG_TRANSLUCENT_STATUS);

        }

    }
}
