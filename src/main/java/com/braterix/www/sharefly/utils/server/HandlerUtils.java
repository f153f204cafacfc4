/*
 * Saves the list of online server peers as a JSON array string under the "onLineServer" setting,
 * then emits NOTIFICATION_ONLINE_REFRESH on GroupMemberListFragment.stringPublishSubject so
 * subscribers know to reload. The save call is made before the notification is sent.
 */
package com.braterix.www.sharefly.utils.server;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.braterix.www.sharefly.fragment.GroupMemberListFragment;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.Settings;

import java.util.ArrayList;

public class HandlerUtils {

    private Context context;
    private Settings settings;
    private final String NOTIFICATION_ONLINE_REFRESH = "notification_online_refresh";
  public   Handler handler = new Handler();
    public HandlerUtils(Context context){
        this.context = context;
        settings = new Settings(context);
    }

    public void refreshOnLineServer(ArrayList<ServerPeopleInfo> serverPeopleInfos){
        // serverPeopleInfos must be non-null; size() is called on it before anything else.
        Log.e("HandlerUtils", "serverPeopleInfosed.size:" + serverPeopleInfos.size());
        LogUtil.i("refreshOnLineServer save"+ serverPeopleInfos.toString());
        settings.saveSetting("onLineServer",new ServerPeopleInfo().serverPeopleInfosToJsonArrayString(serverPeopleInfos));
        GroupMemberListFragment.stringPublishSubject.onNext(NOTIFICATION_ONLINE_REFRESH);
    }
}
