/*
 * Keeps the file-sharing HTTP server running in a sticky service and, while this device runs the
 * hotspot, tracks which peers are online. onCreate builds FastShareServer, resets the stored
 * "onLineServer" list to an empty JSON array and schedules the runnable, which reposts itself
 * every 1500 ms. Each pass makes sure this device is in the stored list, gathers the IPs from that
 * list and from the devices joined to the hotspot, and checks each one on a background thread. A
 * response with changed or new details, or a failed check, rebuilds the list, stores it through
 * HandlerUtils and pushes it to every peer except this device. onDestroy starts the service again
 * before it stops the loop.
 */
package com.braterix.www.sharefly.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.braterix.www.sharefly.model.DeviceInfo;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.server.FastShareServer;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.server.HandlerUtils;
import com.braterix.www.sharefly.utils.server.NetUtils;
import com.braterix.www.sharefly.utils.server.ServiceUtils;
import com.braterix.yibastatistics.YibaStatistics;

import java.io.IOException;
import java.util.ArrayList;

public class NanoHttpService extends Service {

    private ServiceUtils serviceUtils;
    private NetUtils netUtils;
    private HandlerUtils handlerUtils;
    /**
     * Static, so other code can read whether the service is running; set in onCreate and cleared
     * in onDestroy.
     */
    public static boolean isNanoHttpServiceRun;

    public static Settings settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Only constructs the server and keeps no reference to it; an IOException is swallowed
            // and setup continues.
            new FastShareServer(this);
        } catch (IOException e) {

        }

        isNanoHttpServiceRun = true;
        settings = new Settings(this);
        serviceUtils = new ServiceUtils(this);
        netUtils = new NetUtils(this);
        handlerUtils = new HandlerUtils(this);

        ArrayList<ServerPeopleInfo> serverPeopleInfos = new ArrayList<>();
        LogUtil.i("启动服务saveSetting" + serverPeopleInfos.toString());
        // Starts each run with an empty list so that entries from a previous run are dropped.
        settings.saveSetting("onLineServer", new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(serverPeopleInfos));
        // The first pass runs 1500 ms after creation; each pass then schedules the next one
        // itself.
        handlerUtils.handler.postDelayed(runnable, 1500);

        ArrayList<Integer> statisticsType = new ArrayList<>();
        statisticsType.add(1);
        statisticsType.add(2);
        YibaStatistics.getInstance().setStatisticsType(statisticsType);

    }

    /**
     * 每1500毫秒检查一次在线用户列表
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //只有开启热点的时候才执行
            if (netUtils.isWifiApEnabled()) {

                // A snapshot of the stored list for this pass; every callback below starts from
                // this same snapshot.
                final ArrayList<ServerPeopleInfo> serverPeopleInfosed = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(settings.getStrSetting("onLineServer"));
                final ServerPeopleInfo myServerPeopleInfo = serviceUtils.getMyService();
                // An empty list is seeded with this device, so the self check below finds it in
                // the same pass.
                if (serverPeopleInfosed.size() == 0) {
                    serverPeopleInfosed.add(myServerPeopleInfo);
                    handlerUtils.refreshOnLineServer(serverPeopleInfosed);
                }


                ArrayList<String> ips = new ArrayList<>();
                //获取已连接到热点的设备
                final ArrayList<DeviceInfo> connectedService = netUtils.getConnectedService();
                boolean isHaveMySelfInfo = false;
                for (ServerPeopleInfo serverPeopleInfo : serverPeopleInfosed) {
                    // When this device has no IP yet, every entry counts as self, so no stored
                    // peer is polled in this pass.
                    if (TextUtils.isEmpty(myServerPeopleInfo.ip) || serverPeopleInfo.ip.equals(myServerPeopleInfo.ip)) {
                        isHaveMySelfInfo = true;
                    } else {
                        ips.add(serverPeopleInfo.ip);
                    }
                }

                // Adds this device and saves the list when no entry matched its IP.
                if (!isHaveMySelfInfo) {
                    serverPeopleInfosed.add(myServerPeopleInfo);
                    String json = new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(serverPeopleInfosed);
                    LogUtil.i("服务每1500毫秒保存" + json);
                    settings.saveSetting("onLineServer", json);
                    new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(settings.getStrSetting("onLineServer"));
                }


                // Adds joined devices not already listed, so each IP is checked once per pass; a
                // stored list with peer A and joined devices A and B gives ips [A, B].
                for (DeviceInfo deviceInfo : connectedService) {
                    if (!ips.contains(deviceInfo.ipAddress)) {
                        ips.add(deviceInfo.ipAddress);
                    }
                }

                // Runs the checks on a new thread so the network calls stay off the handler's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (final String ip : ips) {
                            //到各个服务器去验证是否在线
                            serviceUtils.isOnLine(ip, new ServiceUtils.IsOnline() {
                                @Override
                                public void onLine(ArrayList<ServerPeopleInfo> orverinfos) {
                                    // Accepts only a one-element answer, the shape
                                    // FastShareServer's "isYou" returns.
                                    if (orverinfos != null && orverinfos.size() == 1) {
                                        final ArrayList<ServerPeopleInfo> serverPeopleInfosedFresh = new ArrayList<>();

                                        // Edits a copy so the shared snapshot stays as read for
                                        // the other callbacks.
                                        serverPeopleInfosedFresh.addAll(serverPeopleInfosed);

                                        ServerPeopleInfo serverPeopleInfo = orverinfos.get(0);

                                        Log.e("NanoHttp", "-1-serverPeopleInfosed:" + serverPeopleInfosed.toString());

                                        // Records the peer under the IP that was polled, whatever
                                        // IP it reported.
                                        serverPeopleInfo.ip = ip;

                                        Log.e("NanoHttp", "-2-serverPeopleInfosed:" + serverPeopleInfosed.get(0).toString());

                                        boolean isUpdate = false;
                                        boolean isAdd = false;
                                        for (ServerPeopleInfo peopleInfo : serverPeopleInfosed) {
                                            if (peopleInfo.ip.equals(ip)) {
                                                isAdd = true;
                                                // Identical name and icon means nothing changed, so
                                                // the callback ends without storing or broadcasting.
                                                if (peopleInfo.name.equals(serverPeopleInfo.name) && peopleInfo.iconPath.equals(serverPeopleInfo.iconPath)) {
                                                    return;
                                                }
                                                serverPeopleInfosedFresh.remove(peopleInfo);
                                                serverPeopleInfosedFresh.add(serverPeopleInfo);
                                                Log.e("-----1", "用户更改信息了");
                                                isUpdate = true;
                                            }
                                        }

                                        // Stores the changed list locally, then sends it to each
                                        // listed peer except this device.
                                        if (isUpdate) {
                                            handlerUtils.refreshOnLineServer(serverPeopleInfosedFresh);
                                            for (ServerPeopleInfo serverPeopleInfo1 : serverPeopleInfosedFresh) {
                                                //将自己排除
                                                if (!serverPeopleInfo1.ip.equals(myServerPeopleInfo.ip)) {
                                                    serviceUtils.refreshOnLineServer(serverPeopleInfo1.ip, serverPeopleInfosedFresh);
                                                }
                                            }
                                        }

                                        // An IP not yet in the snapshot is a newly joined peer; it
                                        // is appended, stored and broadcast in the same way.
                                        if (!isAdd) {
                                            Log.e("-----1", "用户上线了");
                                            serverPeopleInfosedFresh.add(serverPeopleInfo);

                                            //刷新onlineServer
                                            handlerUtils.refreshOnLineServer(serverPeopleInfosedFresh);

                                            for (ServerPeopleInfo serverPeopleInfo1 : serverPeopleInfosedFresh) {
                                                if (!serverPeopleInfo1.ip.equals(myServerPeopleInfo.ip)) {
                                                    serviceUtils.refreshOnLineServer(serverPeopleInfo1.ip, serverPeopleInfosedFresh);
                                                }
                                            }

                                        }

                                    }

                                }

                                @Override
                                public void offLine(int responseCode) {

                                    // Only an IP already in the snapshot causes a change; the
                                    // removal is done on a copy.
                                    for (ServerPeopleInfo serverPeopleInfo : serverPeopleInfosed) {
                                        if (serverPeopleInfo.ip.equals(ip)) {

                                            ArrayList<ServerPeopleInfo> serverPeopleInfosUpdate = new ArrayList<>();
                                            serverPeopleInfosUpdate.addAll(serverPeopleInfosed);


                                            // Removes the entry only while more than one remains,
                                            // so the list never becomes empty.
                                            if (serverPeopleInfosUpdate.size() > 1) {

                                                serverPeopleInfosUpdate.remove(serverPeopleInfo);

                                                handlerUtils.refreshOnLineServer(serverPeopleInfosUpdate);
                                            }

                                            // Broadcasts the copy even when nothing was removed.
                                            for (ServerPeopleInfo serverPeopleInfoA : serverPeopleInfosUpdate) {
                                                if (!serverPeopleInfoA.ip.equals(myServerPeopleInfo.ip)) {
                                                    serviceUtils.refreshOnLineServer(serverPeopleInfoA.ip, serverPeopleInfosUpdate);
                                                }
                                            }

                                        }
                                    }
                                }

                            });
                        }
                    }
                }).start();

            }
            // Reposts on every pass, whether or not the hotspot is on, so polling resumes as soon
            // as it turns on.
            handlerUtils.handler.postDelayed(this, 1500);

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // 被销毁时重新启动自身
        Intent localIntent = new Intent(this, NanoHttpService.class);
        // Requests a new start before this instance stops its loop and clears the running flag.
        startService(localIntent);
        handlerUtils.handler.removeCallbacks(runnable);
        isNanoHttpServiceRun = false;
        super.onDestroy();
    }
}
