package com.braterix.www.sharefly.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braterix.filemanager.FileInfo;
import com.braterix.www.common.Constant;
import com.braterix.www.hotspot.utils.WifiApStandIn;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.activity.ShareflyStartTest;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.service.NanoHttpService;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.server.HttpUtils;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * This device hosts the group at 127.0.0.1 and is also its member "Ann": its server sends and
 * its history page receives.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiApStandIn.install(app).setWifiApEnabled(new WifiConfiguration(), true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        MainActivity.showGroupMemberArea = true;
        Cache.chosedMemberSet.clear();
        Cache.chosedFileSet.clear();
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(NanoHttpService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static File file(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static List<ChatMessage> stored(String fileName, int direct) {
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage message : DatabaseManager.getInstance().getQueryAll(ChatMessage.class)) {
            if (message.fileName.equals(fileName) && message.direct == direct) {
                list.add(message);
            }
        }
        return list;
    }

    @Test
    public void filesSentToTheChosenMemberLandInItsHistoryAndStayThere() throws Exception {
        ActivityController<MainActivity> main = open();
        new Settings(app).saveSetting("onLineServer", new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(new ArrayList<>(
                Arrays.asList(new ServerPeopleInfo("127.0.0.1", "Host", "1"), new ServerPeopleInfo("127.0.0.1", "Ann", "2")))));
        FileManangerFragment picker = (FileManangerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_file_manager);
        // The plan lies in a folder whose name holds a space.
        new File(Environment.getExternalStorageDirectory(), "My Files").mkdirs();
        for (File file : new File[]{file("song.mp3", "la la la"), file("notes.txt", "hello group"), file("My Files/plan.txt", "at noon")}) {
            FileInfo info = new FileInfo();
            info.fileName = file.getName();
            info.filePath = file.getPath();
            info.fileSize = file.length();
            picker.onFileItemAdd(info);
        }
        main.get().findViewById(R.id.tv_click_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MemberChooseDialogFragment chooser = (MemberChooseDialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(GroupMemberListFragment.TAG_MEMBER_CHOOSE);
        ListView members = chooser.getView().findViewById(R.id.memberlist);
        shadowOf(members).populateItems();
        members.getChildAt(0).performClick();
        chooser.getView().findViewById(R.id.tv_confirm).performClick();

        final File song = new File(Constant.SAVAPATH_DIR + "mp3/song.mp3");
        final File notes = new File(Constant.SAVAPATH_DIR + "txt/notes.txt");
        ShareflyStartTest.waitFor(() -> stored("song.mp3", 2).size() == 1 && stored("song.mp3", 2).get(0).progress == 100
                && stored("notes.txt", 2).size() == 1 && stored("notes.txt", 2).get(0).progress == 100
                && stored("plan.txt", 2).size() == 1 && stored("plan.txt", 2).get(0).progress == 100);
        assertEquals("la la la", new String(Files.readAllBytes(song.toPath())));
        assertEquals("at noon", new String(Files.readAllBytes(new File(Constant.SAVAPATH_DIR + "txt/plan.txt").toPath())));
        assertEquals("hello group", new String(Files.readAllBytes(notes.toPath())));
        assertEquals(0, stored("notes.txt", 2).get(0).status);
        assertEquals(notes.getPath(), stored("notes.txt", 2).get(0).filePath);
        assertEquals(100, stored("notes.txt", 1).get(0).progress);

        main.pause().stop().destroy();
        ActivityController<MainActivity> again = open();
        ListView history = again.get().findViewById(R.id.list_history);
        assertTrue(history.getAdapter().getCount() >= 4);
        shadowOf(history).populateItems();
        int finished = 0;
        for (int i = 0; i < history.getChildCount(); i++) {
            View row = history.getChildAt(i);
            if ("notes.txt".equals(((TextView) row.findViewById(R.id.text_history_file_name)).getText().toString())) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.btn_history_open).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.pb_transfile_process).getVisibility());
                String who = ((TextView) row.findViewById(R.id.text_history_name)).getText().toString();
                assertTrue(who, who.matches("(Sent to|Received from) \\S.*"));
                finished++;
            }
        }
        assertTrue(finished >= 2);
        again.destroy();
    }

    @Test
    public void aDownloadThatFailsIsStoredAsFailed() throws Exception {
        ActivityController<MainActivity> main = open();
        String body = "method=getFile&fileUrl=" + URLEncoder.encode("[\"http://127.0.0.1:9/?filePath=/gone/lost.txt\"]", "UTF-8");
        new HttpUtils().postURLResponse("http://127.0.0.1:8000/", null, null, body.getBytes("UTF-8"), (code, msg, response, cookies) -> { });
        ShareflyStartTest.waitFor(() -> stored("lost.txt", 2).size() == 1);
        assertEquals(1, stored("lost.txt", 2).get(0).status);
        main.destroy();
    }

    @Test
    public void theHistoryPerContactListsTheTransfers() throws Exception {
        DatabaseManager.getInstance().updateDatas(Arrays.asList(new ServerPeopleInfo("10.0.0.7", "Bob", "4")));
        ChatMessage message = new ChatMessage(2, new ServerPeopleInfo("10.0.0.7", "Bob", "4"), new ServerPeopleInfo("10.0.0.1", "Tom", "3"), 5, "photo.jpg", "/x/photo.jpg");
        message.setMsgId("m-bob-1");
        message.setContactIP("10.0.0.7");
        DatabaseManager.getInstance().insert(message);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatAllHistoryFragment history = new ChatAllHistoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        ListView list = activity.findViewById(R.id.list);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("from:10.0.0.7", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("to:10.0.0.1,filename:photo.jpg", ((TextView) row.findViewById(R.id.message)).getText().toString());

        // Its view made again, as on a return from the back stack, lists them again.
        activity.getSupportFragmentManager().beginTransaction().detach(history).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(history).commitNow();
        list = activity.findViewById(R.id.list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        assertEquals("from:10.0.0.7", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
