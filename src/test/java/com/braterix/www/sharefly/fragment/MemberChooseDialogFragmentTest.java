package com.braterix.www.sharefly.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.braterix.www.hotspot.utils.WifiApStandIn;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.Settings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemberChooseDialogFragmentTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChooserMarksTheChosenMembersInTheBar() {
        WifiApStandIn.install(RuntimeEnvironment.getApplication()).setWifiApEnabled(new WifiConfiguration(), true);
        new Settings(RuntimeEnvironment.getApplication()).saveSetting("onLineServer",
                new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(new ArrayList<>(Arrays.asList(
                        new ServerPeopleInfo("192.168.43.1", "Host", "1"),
                        new ServerPeopleInfo("192.168.43.2", "Ann", "2"),
                        new ServerPeopleInfo("192.168.43.3", "Bob", "3")))));
        Cache.chosedMemberSet.clear();
        MainActivity.showGroupMemberArea = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        main.findViewById(R.id.tv_click_area).performClick();
        idle();

        MemberChooseDialogFragment chooser = (MemberChooseDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(GroupMemberListFragment.TAG_MEMBER_CHOOSE);
        ListView members = chooser.getView().findViewById(R.id.memberlist);
        assertEquals(2, members.getAdapter().getCount());
        shadowOf(members).populateItems();
        View ann = members.getChildAt(0);
        ann.performClick();
        assertTrue(((CheckBox) ann.findViewById(R.id.cb_select)).isChecked());
        chooser.getView().findViewById(R.id.tv_confirm).performClick();
        idle();

        assertEquals(Arrays.asList("192.168.43.2"), new ArrayList<>(Cache.chosedMemberSet));
        RecyclerView bar = main.findViewById(R.id.grouplist);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        assertEquals(View.VISIBLE, bar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_mark).getVisibility());
        assertEquals(View.GONE, bar.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_mark).getVisibility());
        controller.destroy();
    }
}
