package com.braterix.www.sharefly.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiConfiguration;

import com.braterix.www.hotspot.utils.WifiApStandIn;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.activity.ShareflyStartTest;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.server.FastShareServer;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.server.ServiceUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** This device hosts the group; a member at 127.0.0.1:8000 answers as "Ann" while it runs. */
@RunWith(RobolectricTestRunner.class)
public class NanoHttpServiceTest {

    private Application app;
    private HttpServer member;
    private ActivityController<MainActivity> main;
    private final List<String> pushed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiApStandIn radio = WifiApStandIn.install(app);
        radio.setWifiApEnabled(new WifiConfiguration(), true);
        radio.addClient("127.0.0.1");
        new FastShareServer(app).stop(); // frees the port from an earlier test's server
        member = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        member.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] reply = new byte[0];
            if (query.equals("method=isYou")) {
                reply = "[{\"ip\":\"10.0.0.9\",\"name\":\"Ann\",\"iconPath\":\"2\"}]".getBytes("UTF-8");
            } else if (query.startsWith("method=refreshOnLineServer&")) {
                pushed.add(URLDecoder.decode(query.substring(query.indexOf("onLineServer=") + 13), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        member.start();
        MainActivity.showGroupMemberArea = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(NanoHttpService.class, shadowOf(app).getNextStartedService()).create();
    }

    @After
    public void tearDown() {
        member.stop(0);
        main.destroy();
    }

    private ArrayList<ServerPeopleInfo> online() {
        return new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(new Settings(app).getStrSetting("onLineServer"));
    }

    @Test
    public void theHostsPollingFindsAMemberThatAnswersAndPushesTheList() throws Exception {
        ShareflyStartTest.waitFor(() -> !pushed.isEmpty());
        ArrayList<ServerPeopleInfo> list = online();
        assertEquals(2, list.size());
        assertEquals("127.0.0.1", list.get(1).ip);
        assertEquals("Ann", list.get(1).name);
        assertEquals(new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(list), pushed.get(0));
    }

    @Test
    public void aMemberWithNewDetailsIsUpdatedAndAMemberGoneIsDropped() throws Exception {
        ServerPeopleInfo self = new ServiceUtils(app).getMyService();
        new Settings(app).saveSetting("onLineServer", new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(
                new ArrayList<>(Arrays.asList(self, new ServerPeopleInfo("127.0.0.1", "Old name", "2")))));
        ShareflyStartTest.waitFor(() -> !pushed.isEmpty());
        assertEquals(2, online().size());
        assertEquals("Ann", online().get(1).name);

        member.stop(0);
        ShareflyStartTest.waitFor(() -> online().size() == 1);
        assertEquals(self.name, online().get(0).name);
        assertTrue(pushed.size() >= 1);
    }
}
