package com.braterix.www.sharefly.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.braterix.www.common.Constant;
import com.braterix.www.hotspot.utils.WifiApStandIn;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.service.NanoHttpService;
import com.braterix.www.sharefly.utils.SPUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FastShareServerTest {

    private Application app;
    private ActivityController<MainActivity> main;

    /** The main screen starts the group's server, as the program does. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WifiApStandIn.install(app);
        SPUtils.put(app, "name", "Tom");
        SPUtils.put(app, "headerurl", "3");
        MainActivity.showGroupMemberArea = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(NanoHttpService.class, shadowOf(app).getNextStartedService()).create();
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    static HttpURLConnection get(String query) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:8000/?method=" + query).openConnection();
    }

    static String body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void isYouAnswersThisDevicesInfo() throws Exception {
        ArrayList<ServerPeopleInfo> answer = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(body(get("isYou")));
        assertEquals(1, answer.size());
        assertEquals("Tom", answer.get(0).name);
        assertEquals("3", answer.get(0).iconPath);
    }

    @Test
    public void downLoadFileServesASharedFileAndOtherwiseTheAppsPackage() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("hello group");
        }
        Constant.SHAREDPATH.put(file.getPath(), file.getName());
        HttpURLConnection shared = get("downLoadFile&filePath=" + file.getPath());
        assertEquals("hello group", body(shared));
        assertEquals("notes.txt", shared.getHeaderField("filename"));

        // A shared file deleted since is not made again as an empty file.
        assertTrue(file.delete());
        HttpURLConnection gone = get("downLoadFile&filePath=" + file.getPath());
        assertEquals("attachment; filename=\"screenoff.apk\"", gone.getHeaderField("Content-Disposition"));
        assertFalse(file.exists());

        File other = new File(Environment.getExternalStorageDirectory(), "private.txt");
        assertTrue(other.createNewFile());
        HttpURLConnection notShared = get("downLoadFile&filePath=" + other.getPath());
        assertEquals("attachment; filename=\"screenoff.apk\"", notShared.getHeaderField("Content-Disposition"));
        try (InputStream in = notShared.getInputStream()) {
            assertEquals(new File(app.getPackageResourcePath()).length(), in.readAllBytes().length);
        }
    }
}
