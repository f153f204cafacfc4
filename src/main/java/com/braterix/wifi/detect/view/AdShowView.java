package com.braterix.wifi.detect.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braterix.wifi.detect.R;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;

/**
 * The ad dialog of the result screen: the ad of position 6 in a panel of the given height, as wide as
 * the screen at its foot, below the results.
 */
public class AdShowView extends DialogFragment {
    private static final String HEIGHT = "height";

    public static void showAdDialog(FragmentManager manager, int height) {
        AdShowView dialog = new AdShowView();
        Bundle args = new Bundle();
        args.putInt(HEIGHT, height);
        dialog.setArguments(args);
        dialog.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.show(manager, "ad_show_view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_show_view, container, false);
        view.findViewById(R.id.fl_container).getLayoutParams().height = getArguments().getInt(HEIGHT);
        view.findViewById(R.id.yiba_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        Fragment ad = AdViewFactory.getAdFragment(getActivity().getApplicationContext(), 6);
        if (ad != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, ad).commitAllowingStateLoss();
        }
        return view;
    }
}
