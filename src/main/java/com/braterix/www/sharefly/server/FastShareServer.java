/*
 * Serves this device's file-sharing HTTP API on port 8000 and returns the app's own APK for any
 * request it does not handle. GET requests choose an action by the "method" parameter: report this
 * device's identity, accept or return the online-peer list kept in the "onLineServer" setting, or
 * stream a shared file. POST "getFile" creates a save directory for each offered file's extension
 * and hands the offer to RxBus. Any request whose branch breaks out of the switch reaches the APK
 * fallback at the end of serve, so a refused or failed download also receives the APK.
 */
package com.braterix.www.sharefly.server;

import android.content.Context;
import android.text.TextUtils;

import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.RxBus;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.server.HandlerUtils;
import com.braterix.www.sharefly.utils.server.NanoHTTPD;
import com.braterix.www.sharefly.utils.server.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

public class FastShareServer extends NanoHTTPD {

    private Context context;
    private Settings settings;

    private HandlerUtils handlerUtils;

    /**
     * Listens on port 8000 with "." as the root directory; the context also backs the Settings and
     * HandlerUtils used by the request branches.
     */
    public FastShareServer(Context context) throws IOException {
        super(8000, new File("."));
        this.context = context;
        settings = new Settings(context);
        handlerUtils = new HandlerUtils(context);
    }

    /**
     * Returns from inside a branch when it produces an answer; every break leads to the APK
     * response at the end.
     */
    @Override
    public Response serve(String uri, String Method, Properties header,
                          Properties parms, Properties files) {

        Response res = null;

        switch (Method.toLowerCase()) {
            case "get":
                if (parms.containsKey("method")) {
                    String method = parms.get("method").toString();
                    switch (method) {
                        case "isYou":
                            ArrayList<ServerPeopleInfo> selfInfos = new ArrayList<>();
                            ServerPeopleInfo selfInfo = MWiFiManager.getInstance().getSelfInfo();
                            selfInfos.add(selfInfo);
                            // Wraps this device's info in a one-element JSON array, the size that
                            // NanoHttpService's onLine callback checks for.
                            return new Response("200 OK", "text/json", selfInfo.serverPeopleInfosToJsonArrayString(selfInfos));
                        case "refreshOnLineServer":
                            if (parms.containsKey("onLineServer")) {
                                // Applies a pushed list only when this device is not running the
                                // hotspot, because the hotspot device builds the list itself in
                                // NanoHttpService's polling loop.
                                if (!new NetUtils(context).isWifiApEnabled()) {
                                    handlerUtils.refreshOnLineServer(new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(URLDecoder.decode(parms.get("onLineServer").toString())));
                                }
                            }
                            return new Response("200 OK", "text/json", "");
                        case "getOnLineServer":
                            LogUtil.i("getOnLineServer");
                            // Returns the raw JSON stored under "onLineServer", which
                            // NanoHttpService resets at start and rewrites while polling.
                            String resJson = settings.getStrSetting("onLineServer");
                            return new Response("200 OK", "text/json", resJson);
                        case "downLoadFile":
                            if (parms.containsKey("filePath")) {
                                String filepath = parms.get("filePath").toString();
                                LogUtil.e("filepath" + filepath);
                                try {
                                    // Rewrites any "%" not followed by two hex digits as "%25" so
                                    // URLDecoder does not reject it; for example "a%b%41" becomes
                                    // "a%25b%41" and then decodes to "a%bA".
                                    filepath = URLDecoder.decode(filepath.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                                    LogUtil.e("filepath" + filepath);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    // If UTF-8 decoding fails, filepath keeps the value read from
                                    // the parameter.
                                    LogUtil.e("filepath");
                                }

                                // Serves only paths that are keys of Constant.SHAREDPATH; any
                                // other path breaks to the APK fallback.
                                if (!TextUtils.isEmpty(filepath) && Constant.SHAREDPATH.containsKey(filepath)) {
                                    File file = new File(filepath);
                                    FileInputStream myFileInputStream = null;
                                    try {
                                        if (file.exists() && file.isFile()) {
                                            myFileInputStream = new FileInputStream(file);
                                        } else {
                                            // This break, and the ones below, leave the inner
                                            // switch; the break after it then leaves the outer
                                            // switch and the APK is sent instead.
                                            break;
                                        }
                                        res = new Response("200 OK", "application/octet-stream", myFileInputStream);
                                        res.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
                                        res.addHeader("Content-Length", "" + file.length());
                                        // Looks up the requesting peer by the "toip" request
                                        // header, and its name, icon path and IP are echoed back
                                        // as headers.
                                        ServerPeopleInfo otherInfo = DatabaseManager.getInstance().getOtherInfo(header.getProperty("toip"));
                                        res.addHeader("toname", otherInfo.name);
                                        res.addHeader("toavatar", otherInfo.iconPath);
                                        // An installed app's package is named base.apk, so the
                                        // name comes from its parent folder:
                                        // "/data/app/foo/base.apk" gives apkUrl "/data/app/foo"
                                        // and filename "foo.apk".
                                        if (filepath.endsWith("base.apk")) {
                                            String apkUrl = filepath.substring(0, filepath.lastIndexOf("/"));
                                            String appName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length()) + ".apk";
                                            res.addHeader("filename", appName);
                                        } else {
                                            res.addHeader("filename", file.getName());
                                        }

                                        res.addHeader("filepath", filepath);
                                        res.addHeader("toip", otherInfo.ip);
                                        // Swaps the body for an UploadInputStream built from the
                                        // same file stream and the response's header map, so every
                                        // header is added above before this line.
                                        res.data = new UploadInputStream(myFileInputStream, res.header);

                                    } catch (Exception e) {
                                        // Any exception while building the response falls through
                                        // to the APK response.
                                        break;
                                    }
                                    return res;

                                }else {
                                    break;
                                }

                            }else {
                                break;
                            }
                    }
                }
                break;
            case "post":
                LogUtil.i("处理post请求");
                if (parms.containsKey("method")) {
                    String method = parms.get("method").toString();
                    switch (method) {
                        case "getFile":
                            if (!TextUtils.isEmpty(parms.get("fileUrl").toString())) {
                                String fileUrl = parms.get("fileUrl").toString();
                                LogUtil.i("对方发送post给自己的的文件地址" + fileUrl);
                                // Takes the text from the first "[" to the end as a JSON array of
                                // URLs, so fileUrl must contain "[".
                                String jsonStrFileUrl = fileUrl.substring(fileUrl.indexOf("["), fileUrl.length());
                                try {
                                    JSONArray jsonArrayFileUrl = new JSONArray(jsonStrFileUrl);
                                    for (int i = 0; i < jsonArrayFileUrl.length(); i++) {
                                        String specialFileUrl = jsonArrayFileUrl.getString(i);
                                        String fileName = specialFileUrl.substring(specialFileUrl.lastIndexOf("/") + 1, specialFileUrl.length());
                                        LogUtil.i("对方分享的文件" + fileName);
                                        // Builds one folder per file extension: "photo.jpg" gives
                                        // SAVAPATH_DIR + "jpg"; a name with no dot uses the whole
                                        // name, since lastIndexOf returns -1.
                                        String savePath = Constant.SAVAPATH_DIR + fileName.substring(fileName.lastIndexOf(".") + 1);
                                        File file = new File(savePath);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }

                                    }
                                    // Posts the whole fileUrl string, not the parsed array, under
                                    // the "adddownload" event.
                                    RxBus.get().post("adddownload", fileUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return new Response("200 OK", "", "");
                            }
                    }
                }

                break;
        }


        // 其余请求都返回本应用的安装包
        try {
            // getPackageResourcePath is the installed APK, sent under the fixed name screenoff.apk
            // with the same peer headers as a file download.
            File file = new File(context.getPackageResourcePath());
            FileInputStream myFileInputStream = new FileInputStream(file);
            res = new Response("200 OK", "application/octet-stream", myFileInputStream);
            res.addHeader("Content-Disposition", "attachment; filename=\"" + "screenoff.apk" + "\"");
            res.addHeader("Content-Length", "" + file.length());
            ServerPeopleInfo otherInfo = DatabaseManager.getInstance().getOtherInfo(header.getProperty("toip"));
            res.addHeader("toname", otherInfo.name);
            res.addHeader("toavatar", otherInfo.iconPath);
            res.addHeader("toip", otherInfo.ip);
        } catch (Exception e) {
        }
        // If the fallback throws, res keeps its earlier value, which is null unless the download
        // branch set it before breaking.
        return res;
    }
}
