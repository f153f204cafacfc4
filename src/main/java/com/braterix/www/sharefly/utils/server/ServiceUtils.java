package com.braterix.www.sharefly.utils.server;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.Settings;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The client of the members' servers (FastShareServer, port 8000). The calls block: they run off
 * the main thread.
 */
public class ServiceUtils {

    private Context context;
    private HttpUtils httpUtils = new HttpUtils();

    public ServiceUtils(Context context) {
        this.context = context;
    }

    private static String url(String ip, String query) {
        return "http://" + ip + ":8000/?method=" + query;
    }

    public ServerPeopleInfo getMyService() {
        return MWiFiManager.getInstance().getSelfInfo();
    }

    /** Asks the server at ip who it is: onLine with its answer, or offLine with the status. */
    public void isOnLine(String ip, final IsOnline isOnline) {
        httpUtils.getURLResponse(url(ip, "isYou"), null, new HttpUtils.IWebCallback() {
            @Override
            public void onCallback(int statusCode, String statusMsg, String response, CookieUtils cookieUtils) {
                if (statusCode == 200) {
                    isOnline.onLine(new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(response));
                } else {
                    isOnline.offLine(statusCode);
                }
            }
        });
    }

    /** Hands the group's member list to the member at ip. */
    public void refreshOnLineServer(final String ip, ArrayList<ServerPeopleInfo> serverPeopleInfos) {
        try {
            String json = new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(serverPeopleInfos);
            httpUtils.getURLResponse(url(ip, "refreshOnLineServer&onLineServer=" + URLEncoder.encode(json, "UTF-8")), null, new HttpUtils.IWebCallback() {
                @Override
                public void onCallback(int statusCode, String statusMsg, String response, CookieUtils cookieUtils) {
                    LogUtil.i("refreshOnLineServer " + ip + ": " + statusCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the member list from the group's host (the hotspot's gateway, or this device when it
     * is the host), in the background. A list that differs from the one saved is saved and
     * reported as a change; a list that is not empty is reported at the end.
     */
    public void findOnLineServices(final OnLineServerChange onLineServerChange) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = "127.0.0.1";
                if (!new NetUtils(context).isWifiApEnabled()) {
                    DhcpInfo dhcpInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
                    if (dhcpInfo == null || dhcpInfo.gateway == 0) {
                        return;
                    }
                    host = new IpUtils(context).intToIp(dhcpInfo.gateway);
                }
                httpUtils.getURLResponse(url(host, "getOnLineServer"), null, new HttpUtils.IWebCallback() {
                    @Override
                    public void onCallback(int statusCode, String statusMsg, String response, CookieUtils cookieUtils) {
                        if (statusCode != 200) {
                            return;
                        }
                        Settings settings = new Settings(context);
                        ArrayList<ServerPeopleInfo> list = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(response);
                        if (list.isEmpty()) {
                            return;
                        }
                        String json = new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(list);
                        if (!json.equals(settings.getStrSetting("onLineServer"))) {
                            settings.saveSetting("onLineServer", json);
                            onLineServerChange.onLineServerChange(list);
                        }
                        onLineServerChange.searchOnLineServerFinish(list);
                    }
                });
            }
        }).start();
    }

    public interface IsOnline {
        void onLine(ArrayList<ServerPeopleInfo> serverPeopleInfos);

        void offLine(int responseCode);
    }

    public interface OnLineServerChange {
        void onLineServerChange(ArrayList<ServerPeopleInfo> serverPeopleInfos);

        void searchOnLineServerFinish(ArrayList<ServerPeopleInfo> serverPeopleInfos);
    }
}
