/*
 * Caches ads per placement id on disk and in memory. A placement's config comes from memory, from
 * a ten-hour config file cache, or from a request to the ad center. That config drives a GET or
 * POST ad request whose response is saved as a per-placement file, parsed as XML, JSON or HTML,
 * and whose image, icon and (conditionally) video assets are downloaded into a capped directory. A
 * shared set of task keys, each freed on completion or after one minute, stops duplicate requests,
 * and a per-placement timer thread deletes each ad file after fifteen minutes and, unless
 * stopUpdate was called, requests a fresh ad. Results reach listeners as AdBus notifications keyed
 * by placement id or asset url, and init stores the Context every path and request depends on.
 */
package com.braterix.adlibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.braterix.adlibrary.model.AdConfig;
import com.braterix.adlibrary.model.AdConfigResponse;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.model.FeedAdResponse;
import com.braterix.adlibrary.parser.HtmlUtil;
import com.braterix.adlibrary.parser.JsonUtil;
import com.braterix.adlibrary.parser.XmlUtils;
import com.braterix.adlibrary.task.AdEventTask;
import com.braterix.adlibrary.util.AdBus;
import com.braterix.adlibrary.util.AdLog;
import com.braterix.adlibrary.util.FileUtil;
import com.braterix.adlibrary.util.HttpUtils;
import com.braterix.adlibrary.util.JsonTool;
import com.braterix.adlibrary.util.NetWorkUtils;
import com.braterix.adlibrary.util.ParamsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：广告缓存管理
 */
public final class AdAssetsManager {
    private static final String TAG = "AdAssetsManager";
    //最大，缓存的广告信息文件个数（基于广告位的个数）
    private static int MAX_AD_FILE_COUNT_FILE = 5;
    //最大，缓存的素材文件个数（一般一个广告含有一个图片和视频，因此总的个数为2倍广告信息的个数，再加上广告配置信息的文件个数)
    private static int MAX_ASSERT_COUNT_FILE = MAX_AD_FILE_COUNT_FILE * 2 + 2;
    /**
     * Limit handed to FileUtil for config files. In downLoadAdConfig, once the number of
     * configured placements reaches it, it and the two caps above grow together: with 5 placements
     * it becomes 9, ad files become 9 and assets 9*2+2=20.
     */
    private static int MAX_AD_CONFIG_COUNT_FILE = 5;
    /**
     * Subdirectories under the ad temp directory; ad and config files inside them are named
     * AD_FILE or AD_CONFIG followed by the placement id, e.g. ad.info3 for placement 3.
     */
    private static final String AD_ASSERT_DIR = "ad_assert";
    private static final String AD_CONFIG_DIR = "ad_config";
    private static final String AD_FILE_DIR = "ad_file";
    // 用来存取服务器返回的广告信息
    private static final String AD_FILE = "ad.info";
    private static final String AD_CONFIG = "ad.config";
    //当一个下载请求超过最大的时间，可以接收新的下载请求，单位毫秒
    private static final long TASK_EXPIRED_TIME = 60 * 1000L;
    //文件过期时间，每15分钟过期，单位毫秒
    private static final long FILE_EXPIRED_TIME = 15 * 60 * 1000L;
    //广告配置信息文件过期时间，缓存广告配置信息，进而判断广告配置信息是否有更新
    private static final long FILE_CONFIG_EXPIRED_TIME = 10 * 60 * 60 * 1000L;
    /**
     * Sent as the version field of every config request made after setVersion; shared by the whole
     * process.
     */
    private static String VERSION;
    // 正在进行中的下载请求
    private CopyOnWriteArraySet<String> adRequestSet = new CopyOnWriteArraySet<>();
    /**
     * One-shot permission for a video download on a non-Wi-Fi network, set by setIsLoadUnWifi and
     * cleared by the first ad that uses it.
     */
    private static boolean IS_LOAD_UN_WIFI = false;
    /**
     * Shared pool for ad, asset, config and feed requests: six threads, or one per core when there
     * are more cores; thread names end in their creation time in milliseconds.
     */
    private static ExecutorService AD_ASSERT_THREAD_POOL = Executors.newFixedThreadPool(Math.max(6, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ad_sdk" + System.currentTimeMillis());
        }
    });
    /**
     * Stored once by init; later init calls keep the first Context.
     */
    private Context adContext;
    // 广告位id,广告位对应的广告配置信息
    private ConcurrentHashMap<Integer, AdConfig> adConfigMap = new ConcurrentHashMap<>();
    // 广告位id,当前有效的广告信息文件删除定时线程
    private final ConcurrentHashMap<Integer, Thread> deleteTimerMap = new ConcurrentHashMap<>();
    /**
     * Set while a feed config request is pending so repeated getFeedAdConfig calls don't queue
     * another; cleared when the response callback runs.
     */
    private static boolean ALREADY_REQUEST;

    /**
     * Once filled by the feed config response, getFeedAdConfig returns it without any request.
     */
    private FeedAdResponse.FeedAdConfig feedAdConfig;

    /**
     * Only SingleHolder calls this, creating the single instance on first getInstance.
     */
    private AdAssetsManager() {
    }

    /**
     * 在下载前，先添加到下载请求集合里中
     *
     * @param key 待下载请求的key
     * @return 是否添加成功（该请求当前不在进行中）
     */
    private boolean addTask(final String key) {
        // Holding the set's lock makes the check and the add one step, so two threads with the
        // same key can't both receive true.
        synchronized (adRequestSet) {
            if (adRequestSet.contains(key)) {
                AdLog.log(TAG, "download request already:" + key);
                return false;
            }
            adRequestSet.add(key);
            // Each accepted key gets its own sleeper thread that drops it after TASK_EXPIRED_TIME
            // (one minute), so a key left behind by a request that never reached removeTask stops
            // blocking retries after that time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TASK_EXPIRED_TIME);
                        adRequestSet.remove(key);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        return true;
    }

    /**
     * 检查素材是否下载完成，如果下载完成返回下载完成的文件路径，如果放回null则表明没有下载完成，该方法同时也会触发下载素材动作；
     *
     * @param adAssert 广告素材url
     * @return 本地素材文件路径，未下载完成时为null
     */
    private synchronized String checkAdAssert(String adAssert, String dir) {
        String assertFilePath = null;
        if (!TextUtils.isEmpty(adAssert)) {
            String assertName = adAssert.substring(adAssert.lastIndexOf(File.separator), adAssert.length());
            File assertFile = new File(FileUtil.getTempDirPath(adContext, "ad", dir) + File.separator + assertName);
            if (assertFile.exists()) {
                assertFilePath = assertFile.getAbsolutePath();
            } else {
                // A missing file queues a background download and this call returns null;
                // completion is announced on AdBus under the asset url.
                downLoadAdAssert(adAssert, dir);
            }
        }
        return assertFilePath;
    }

    /**
     * 删除广告信息文件，广告有效期时间过后，需要删除前端广告对象。
     *
     * @param adPosition 广告位id
     * @param adFile     前端广告对象文件
     */
    private synchronized void deleteAdInfo(int adPosition, File adFile) {
        // Only a successful delete leads to a new ad request, so a file already gone causes no
        // refetch.
        if (adFile.exists()) {
            long createTime = System.currentTimeMillis() - adFile.lastModified();
            AdLog.log(TAG, "deleteAdInfo:" + adPosition + ",file create:" + createTime + " ms ago");
            if (adFile.delete()) {
                if (!stopUpdateAd) {
                    AdConfig adConfig = adConfigMap.get(adPosition);
                    // The config may be absent from the map, in which case getAdFromAdConfig does
                    // nothing.
                    getAdFromAdConfig(adConfig, adPosition);
                }
            }
        }
    }

    /**
     * 删除广告信息文件，广告有效期时间过后，需要删除前端广告对象。
     *
     * @param adPosition 广告位id
     * @param timer      有效期
     * @param adFile     前端广告对象文件
     */
    private void deleteFileByTimer(final int adPosition, final long timer, final File adFile) {
        // The key is per placement, so a second call is refused while it is held: until this timer
        // wakes or addTask's one-minute expiry, whichever comes first.
        final String task = "delete_placementId_" + adPosition;
        if (addTask(task)) {
            Thread timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdLog.log(TAG, "deleteFileByTimer,placementId:" + adPosition + ",time:" + timer + ",threadId:" + Thread.currentThread().getId());
                        // An interrupt from a newer timer skips removeTask and lands in the catch.
                        // The conditional remove below then fails because the map already holds
                        // the newer thread.
                        Thread.sleep(timer);
                        removeTask(task);
                        AdLog.log(TAG, "deleteFileByTimer,placementId:" + adPosition + ",threadId:" + Thread.currentThread().getId());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only the latest timer of the placement deletes the file; a replaced timer
                    // exits without deleting.
                    if (deleteTimerMap.remove(adPosition, Thread.currentThread())) {
                        deleteAdInfo(adPosition, adFile);
                    }

                }
            });
            // The thread is registered before it starts, so its own conditional remove finds
            // itself unless a later timer replaces it. The replaced timer is interrupted so it
            // wakes and exits.
            Thread oldTimer = deleteTimerMap.put(adPosition, timerThread);
            if (oldTimer != null) {
                oldTimer.interrupt();
            }
            timerThread.start();
        }
    }

    /**
     * 请求完成后根据响应的头信息，上传给后台，用于获取 下载广告的实际时间。
     *
     * @param responseHeaders 请求响应的头部信息
     * @param adPosition      广告位
     */
    private synchronized void submitTrackTimeEvent(int adPosition, Map<String, List<String>> responseHeaders) {
        // Both headers are read as millisecond timestamps and their difference is the request
        // duration: sent 1000 and received 1250 give 250.
        if (responseHeaders != null) {
            AdConfig adConfig = adConfigMap.get(adPosition);
            String requestPackageName = ParamsUtil.findPackageNameInParam(adConfig.getRequestUrl());
            String sendTimer = responseHeaders.get("X-Android-Sent-Millis").get(0);
            String receivedTimer = responseHeaders.get("X-Android-Received-Millis").get(0);
            int timerConsumingRequest = (int) (Long.parseLong(receivedTimer) - Long.parseLong(sendTimer));
            // Event 9 carries the duration in the same constructor slot where requestAd passes the
            // config level.
            AdEntity adEntity = new AdEntity(adConfig.getAdType(), sendTimer, "", "", "", adConfig.getAdResource(), "", requestPackageName, timerConsumingRequest, adPosition);
            AdEventTask.getInstance(adContext).uploadEvent(9, "track_request_time", adEntity);
        }
    }

    /**
     * @param adUrl      广告请求地址
     * @param adPosition 广告位id
     */
    private synchronized void downLoadAd(final String adUrl, final int adPosition) {
        // The raw config url is the task key, so another request to the same url is dropped while
        // the first is pending.
        if (addTask(adUrl)) {
            AD_ASSERT_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    // The request event is reported before the request is sent.
                    requestAd(adPosition);
                    String adRequestUrl = ParamsUtil.getRequestUrl(adUrl, adContext);
                    AdLog.log(TAG, "downLoadAd:" + adRequestUrl);
                    // Double quotes are stripped from the url ParamsUtil builds before it is sent.
                    String adResponse = adRequestUrl.replaceAll("\"", "");
                    HttpUtils.getInstance().getURLResponse(adResponse, null, new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(int requestCode, String responseHeader, Map<String, List<String>> responseHeaders, byte[] content) {
                            downloadAdAssert(requestCode, content, adPosition);
                            submitTrackTimeEvent(adPosition, responseHeaders);
                        }
                    });
                    // Frees the key so the next load can request again; the one-minute expiry
                    // covers a run that never gets here.
                    removeTask(adUrl);
                }
            });
        }
    }

    /**
     * @param adUrl        广告位置的路径
     * @param adRequestBody 广告请求参数
     * @param adPosition   广告位id
     */
    private void downLoadAd(final String adUrl, final String adRequestBody, final HashMap<String, String> adRequestHead, final int adPosition) {
        AdLog.log(TAG, "downLoadAd," + adUrl + "\n" + adRequestBody);
        // Keyed by url alone, so two placements posting to one endpoint don't run at the same
        // time.
        if (addTask(adUrl)) {
            AD_ASSERT_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    // The body goes through the same ParamsUtil.getRequestUrl step as the GET url
                    // and is sent as bytes in the default charset.
                    String adRequest = ParamsUtil.getRequestUrl(adRequestBody, adContext);
                    requestAd(adPosition);
                    HttpUtils.getInstance().postURLResponse(adUrl, adRequestHead, adRequest.getBytes(), new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(final int requestCode, String responseHeader, Map<String, List<String>> responseHeaders, final byte[] responseContent) {
                            downloadAdAssert(requestCode, responseContent, adPosition);
                            submitTrackTimeEvent(adPosition, responseHeaders);
                        }
                    });
                    removeTask(adUrl);
                }
            });
        }
    }

    /**
     * 下载广告素材图片或者视频
     *
     * @param assertUrl 素材存放的远端位置
     */
    private void downLoadAdAssert(final String assertUrl, final String dir) {
        AdLog.log(TAG, "downLoadAdAssert," + assertUrl);
        // Same name rule as checkAdAssert, so the saved file is found there by url.
        final String imageName = assertUrl.substring(assertUrl.lastIndexOf(File.separator), assertUrl.length());
        if (addTask(assertUrl)) {
            AD_ASSERT_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    HttpUtils.getInstance().getURLResponse(assertUrl, null, new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(int requestCode, String responseHeader, Map<String, List<String>> responseHeaders, byte[] content) {
                            // Only a 200 with a non-empty body is saved. Any other outcome leaves
                            // no file, so a later checkAdAssert for the url starts a new download.
                            if (requestCode == 200 && content != null && content.length != 0) {
                                // MAX_ASSERT_COUNT_FILE is the file-count limit FileUtil is given
                                // for the asset directory.
                                File assertFile = FileUtil.byteToFile(adContext, imageName, content, dir, MAX_ASSERT_COUNT_FILE);
                                if (assertFile != null && assertFile.exists()) {
                                    // Listeners registered for the asset url receive its local
                                    // path.
                                    AdBus.getInstance().notifyChange(assertUrl, assertFile.getAbsolutePath());
                                    AdLog.log(TAG, "downLoadAdAssert success," + assertUrl);
                                }
                            }
                        }
                    });
                    removeTask(assertUrl);
                }
            });
        }
    }

    /**
     * Fetches a placement's config from the ad center. On success the config becomes the in-memory
     * entry, starts the ad request and is written to the file read by readConfigFromFileCache.
     */
    private void downLoadAdConfig(final int adPosition) {
        AdLog.log(TAG, "downLoadAdConfig,placementId:" + adPosition);
        // Keyed by placement, so repeated loadAd calls before a config arrives send one request.
        final String task = "load_config_" + adPosition;
        if (addTask(task)) {
            AD_ASSERT_THREAD_POOL.execute(new Runnable() {

                private void getPlacementAd() {
                    // Body fields are package name, placement id, level 0, token and VERSION. A
                    // JSONException leaves the failing field and those after it unset.
                    final JSONObject request = new JSONObject();
                    try {
                        request.put("packageName", adContext.getPackageName());
                        request.put("adPositionID", adPosition);
                        request.put("level", 0);
                        request.put("token", ParamsUtil.getToken(adContext));
                        request.put("version", VERSION);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HashMap<String, String> headers = new HashMap();
                    headers.put("Content-type", "application/json");
                    HttpUtils.getInstance().postURLResponse("https://api.adservice.example/aether/adCenter/askAdCenter", headers, request.toString().getBytes(), new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(int requestCode, String responseHeader, Map<String, List<String>> responseHeaders, byte[] content) {
                            // Non-200 responses change nothing; the next loadAd tries again.
                            if (requestCode == 200) {
                                AdConfigResponse json = null;
                                try {
                                    String temp = new String(content);
                                    AdLog.log(TAG, temp);
                                    json = JsonTool.toBean(temp, AdConfigResponse.class);
                                    AdLog.log(TAG, "request:" + request.toString());
                                    AdLog.log(TAG, "responseCode:" + json.getCode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An unparsable body, or a body code other than 200, removes any
                                // in-memory config for the placement.
                                if (json == null || 200 != json.getCode()) {
                                    adConfigMap.remove(adPosition);
                                } else {
                                    AdLog.log(TAG, "config:" + json.getData().getManagerURL());
                                    // managerURL holds the config itself as JSON text; level, ad
                                    // type and CPM come from the outer data and are copied onto
                                    // it.
                                    AdConfig adConfig = JsonTool.toBean(json.getData().getManagerURL(), AdConfig.class);
                                    adConfig.setLevel(json.getData().getLevel());
                                    adConfig.setAdType(json.getData().getAdType());
                                    adConfig.setCpm(json.getData().getCpm());
                                    // getAdFromAdConfig puts the config into adConfigMap first, so
                                    // the size checked below already counts this placement.
                                    getAdFromAdConfig(adConfig, adPosition);
                                    // Locking on the class keeps the three caps updated together
                                    // when several configs arrive at once.
                                    synchronized (AdAssetsManager.class) {
                                        if (adConfigMap != null && MAX_AD_CONFIG_COUNT_FILE <= adConfigMap.size()) {
                                            MAX_AD_CONFIG_COUNT_FILE = adConfigMap.size() + 4;
                                            MAX_AD_FILE_COUNT_FILE = MAX_AD_CONFIG_COUNT_FILE;
                                            MAX_ASSERT_COUNT_FILE = MAX_AD_FILE_COUNT_FILE * 2 + 2;
                                        }
                                    }
                                    // The cached copy, as modified above, is what loadAd reads
                                    // back within ten hours.
                                    FileUtil.byteToFile(adContext, AD_CONFIG + adPosition, JsonTool.toJson(adConfig).getBytes(), AD_CONFIG_DIR, MAX_AD_CONFIG_COUNT_FILE);
                                }
                            }
                        }
                    });

                }

                @Override
                public void run() {
                    getPlacementAd();
                    removeTask(task);
                }
            });
        }
    }

    /**
     * 处理广告请求返回的数据
     *
     * @param requestCode    请求的状态码，
     * @param responseData   返回的数据
     * @param PlacementId    广告位id
     */
    private void downloadAdAssert(final int requestCode, byte[] responseData, int PlacementId) {
        AdLog.log(TAG, "downloadAdAssert");
        // saveAdToFile runs first so the file and its delete timer exist before parsing. AdBus is
        // notified under the placement id even when parsing yields null.
        if (requestCode == 200 && responseData != null && responseData.length > 0) {
            File adFile = saveAdToFile(responseData, PlacementId);
            AdInfo adInfo = readAdInfoFromFile(adFile, PlacementId);
            AdBus.getInstance().notifyChange(PlacementId);
            if (adInfo != null) {
                // Video is fetched only on Wi-Fi or when setIsLoadUnWifi allowed it; that
                // permission is consumed by one ad.
                if (NetWorkUtils.getAPNType(adContext) == ConnectivityManager.TYPE_WIFI || IS_LOAD_UN_WIFI) {
                    IS_LOAD_UN_WIFI = false;
                    String adAssertPath = adInfo.getAdVideo();
                    checkAdAssert(adAssertPath, AD_ASSERT_DIR);
                }
                // Image and icon downloads start regardless of network type.
                String adImagePath = adInfo.getAdImage();
                checkAdAssert(adImagePath, AD_ASSERT_DIR);
                String iconImagePath = adInfo.getAdIconImage();
                checkAdAssert(iconImagePath, AD_ASSERT_DIR);
            }
        } else if (requestCode == 204) {
            AdLog.log(TAG, "no content");
            requestAdFail(PlacementId);
        } else {
            requestAdFail(PlacementId);
        }
    }

    /**
     * @param adConfig     请求广告的配置信息
     * @param adPosition 广告位
     */
    private synchronized void getAdFromAdConfig(AdConfig adConfig, int adPosition) {
        AdLog.log(TAG, "getAd:" + adPosition);
        if (null != adConfig) {
            adConfigMap.put(adPosition, adConfig);
            // Request type is matched case-insensitively; any value other than get or post sends
            // nothing.
            if ("get".equals(adConfig.getRequestType().toLowerCase())) {
                downLoadAd(adConfig.getRequestUrl(), adPosition);
            } else if ("post".equals(adConfig.getRequestType().toLowerCase())) {
                // The POST content type comes from the config rather than being fixed.
                HashMap<String, String> header = new HashMap<>();
                header.put("Content-type", adConfig.getContentType());
                downLoadAd(adConfig.getRequestUrl(), adConfig.getRequestBody(), header, adPosition);
            }
        }
    }

    /**
     * 获取广告信息文件
     *
     * @param adPosition         获取对应的广告信息,一般原则一个广告位只有一个广告信息
     * @param notifyNeed 素材下载完成后，是否需要通知调用者下载完成
     */
    private AdInfo getAdInfo(int adPosition, boolean notifyNeed) {
        AdLog.log(TAG, "getAdInfo:" + adPosition);
        AdInfo adInfo = null;
        // The same path saveAdToFile writes for this placement.
        File adInfoFile = new File(FileUtil.getTempDirPath(adContext, "ad", AD_FILE_DIR) + File.separator + AD_FILE + adPosition);
        if (adInfoFile.exists()) {
            long lastModified = adInfoFile.lastModified();
            long createTime = System.currentTimeMillis() - lastModified;
            // A file older than fifteen minutes is deleted at once, which also refetches. A
            // younger one gets a timer for its remaining life: created 10 minutes ago leaves 5.
            if (createTime > FILE_EXPIRED_TIME) {
                deleteAdInfo(adPosition, adInfoFile);
                AdLog.log(TAG, "getAdInfo:\u5220\u9664\u5e7f\u544a\u4fe1\u606f");
            } else {
                deleteFileByTimer(adPosition, FILE_EXPIRED_TIME - createTime, adInfoFile);
            }
        }
        AdConfig adConfig = adConfigMap.get(adPosition);
        // The file is checked again because the delete above may have removed it, and reading
        // needs the config to choose a parser.
        if (adInfoFile.exists() && adConfig != null && (adInfo = readAdInfoFromFile(adInfoFile, adPosition)) != null) {
            AdLog.log(TAG, adInfo.getAdDesc() + "," + adInfo.getAdBtnText() + "," + adInfo.getAdRating() + "," + adInfo.getAdIconImage());
            // Asset urls are replaced by local paths only where the file already exists; missing
            // ones stay remote and start downloading.
            String filePath = checkAdAssert(adInfo.getAdVideo(), AD_ASSERT_DIR);
            if (null != filePath) {
                adInfo.setAdVideo(filePath);
            }
            String imagePath = checkAdAssert(adInfo.getAdImage(), AD_ASSERT_DIR);
            if (null != imagePath) {
                adInfo.setAdImage(imagePath);
            }
            String iconPath = checkAdAssert(adInfo.getAdIconImage(), AD_ASSERT_DIR);
            if (null != iconPath) {
                adInfo.setAdIconImage(iconPath);
            }

            if (notifyNeed) {
                AdBus.getInstance().notifyChange(adPosition);
            }
        } else {
            // Without a usable cached ad a new request starts and null is returned; the ad arrives
            // later through an AdBus notification.
            getAdFromAdConfig(adConfigMap.get(adPosition), adPosition);
        }
        if (adInfo != null) {
            AdLog.log(TAG, "adType:" + adInfo.getAdType() + ",adCpm" + adInfo.getCpm());
        }
        return adInfo;
    }

    public static AdAssetsManager getInstance() {
        return SingleHolder.AD_ASSETS_MANAGER;
    }

    /**
     * 从文件中读取广告对象
     *
     * @param file       广告信息文件
     * @param adPosition 广告位
     * @return 返回广告信息文件对应的对象
     */
    private AdInfo readAdInfoFromFile(File file, int adPosition) {
        AdInfo adInfo = null;
        if (file != null && file.exists()) {
            // Read up front, though only the XML and JSON branches inspect it.
            byte[] content = FileUtil.FileToByte(file);
            if (adConfigMap.get(adPosition) != null) {
                AdConfig adConfig = adConfigMap.get(adPosition);
                // XML must start with '<' and JSON with '{'; any other first byte returns null
                // without parsing. An empty file passes the check and goes to the parser.
                if ("xml".equals(adConfig.getResponseType().toLowerCase())) {
                    if (content.length > 0 && content[0] != '<') {
                        return adInfo;
                    }
                    adInfo = new XmlUtils(file).serviceAdInfoToAdInfo(adConfig);
                } else if ("json".equals(adConfig.getResponseType().toLowerCase())) {
                    if (content.length > 0 && content[0] != '{') {
                        return adInfo;
                    }
                    adInfo = JsonUtil.serviceAdInfoToAdInfo(new String(content), adConfig);

                } else if ("html".equals(adConfig.getResponseType().toLowerCase())) {
                    // HTML has no first-byte check.
                    adInfo = HtmlUtil.serviceAdInfoToAdinfo(file, adConfig);
                }
                // Ad type and CPM always come from the config, overriding whatever the parser set.
                if (adInfo != null) {
                    adInfo.setAdType(adConfig.getAdType());
                    adInfo.setCpm(adConfig.getCpm());
                }
            }
        }
        return adInfo;
    }

    /**
     * 从磁盘中获取对应广告位的配置信息
     *
     * @param adPosition 广告位
     * @return 缓存的广告配置信息，不存在或已过期时为null
     */
    private AdConfig readConfigFromFileCache(int adPosition) {
        AdConfig adConfig = null;
        File adConfigFile = new File(FileUtil.getTempDirPath(adContext, "ad", AD_CONFIG_DIR) + File.separator + AD_CONFIG + adPosition);
        if (adConfigFile != null && adConfigFile.exists()) {
            // A config older than ten hours is deleted and null is returned, so loadAd fetches a
            // new one.
            if (System.currentTimeMillis() - adConfigFile.lastModified() > FILE_CONFIG_EXPIRED_TIME) {
                adConfigFile.delete();
                AdLog.log(TAG, "delete adConfig ,adPosition:" + adPosition);
            } else {
                byte[] content = FileUtil.FileToByte(adConfigFile);
                adConfig = JsonTool.toBean(new String(content), AdConfig.class);
            }
        }
        return adConfig;
    }

    private void removeTask(String key) {
        // Same lock as addTask, so a removal can't interleave with another key's check and add.
        synchronized (adRequestSet) {
            adRequestSet.remove(key);
        }
    }

    /**
     * 通知后台，广告请求
     */
    private void requestAd(int PlacementId) {
        // Only placements with a config in memory are reported; event 3 carries the config level.
        if (adConfigMap.containsKey(PlacementId)) {
            AdConfig adConfig = adConfigMap.get(PlacementId);
            String requestPackage = ParamsUtil.findPackageNameInParam(adConfig.getRequestUrl());
            AdEntity adEntity = new AdEntity(adConfig.getAdType(), "", "", "", "", adConfig.getAdResource(), "", requestPackage, adConfig.getLevel(), PlacementId);
            AdEventTask.getInstance(adContext).uploadEvent(3, "ad request", adEntity);
        }
    }

    /**
     * 通知后台，广告请求失败
     */
    private void requestAdFail(int PlacementId) {
        // Listeners are notified under id 0, not the placement id, whether or not a config exists.
        AdBus.getInstance().notifyChange(0);
        if (adConfigMap.containsKey(PlacementId)) {
            AdConfig adConfig = adConfigMap.get(PlacementId);
            String requestPackage = ParamsUtil.findPackageNameInParam(adConfig.getRequestUrl());
            AdEntity adEntity = new AdEntity(adConfig.getAdType(), "", "", "", "", adConfig.getAdResource(), "", requestPackage, adConfig.getLevel(), PlacementId);
            // Event 4 mirrors requestAd's entity so request and failure counts can be matched per
            // placement.
            AdEventTask.getInstance(adContext).uploadEvent(4, "ad un request", adEntity);
            // 请求失败时，将失败记录存入本地
           FileUtil.adTraceFileToLocal(adContext, PlacementId, System.currentTimeMillis());
        }
    }

    private File saveAdToFile(byte[] responseData, int position) {
        AdLog.log(TAG, "createAdInfo," + position);
        File adInfoFile = new File(FileUtil.getTempDirPath(adContext, "ad", AD_FILE_DIR) + File.separator + AD_FILE + position);
        // The fifteen-minute delete timer is armed before the bytes are checked, so it runs even
        // if nothing is written.
        deleteFileByTimer(position, FILE_EXPIRED_TIME, adInfoFile);
        // Bytes are written only when their first byte fits the response type: '<' for XML, '{'
        // for JSON, anything for HTML. Otherwise the returned File is the existing path, which may
        // hold a previous ad or nothing.
        if (responseData != null && responseData.length != 0 && adConfigMap.get(position) != null) {
            AdConfig adConfig = adConfigMap.get(position);
            if ("xml".equals(adConfig.getResponseType().toLowerCase())) {
                if (responseData[0] == '<') {
                    adInfoFile = FileUtil.byteToFile(adContext, AD_FILE + position, responseData, AD_FILE_DIR, MAX_AD_FILE_COUNT_FILE);
                }
            } else if ("json".equals(adConfig.getResponseType().toLowerCase())) {
                if (responseData[0] == '{')
                    adInfoFile = FileUtil.byteToFile(adContext, AD_FILE + position, responseData, AD_FILE_DIR, MAX_AD_FILE_COUNT_FILE);
            } else if ("html".equals(adConfig.getResponseType().toLowerCase())) {
                adInfoFile = FileUtil.byteToFile(adContext, AD_FILE + position, responseData, AD_FILE_DIR, MAX_AD_FILE_COUNT_FILE);
            }
            // Resetting the modified time restarts the age getAdInfo measures against
            // FILE_EXPIRED_TIME.
            if (adInfoFile != null)
                adInfoFile.setLastModified(System.currentTimeMillis());
        }
        return adInfoFile;
    }

    /**
     * Grants the next ad's video download off Wi-Fi; downloadAdAssert clears it after one use.
     */
    public static void setIsLoadUnWifi(boolean isLoad) {
        IS_LOAD_UN_WIFI = isLoad;
    }

    public static boolean isLoadUnWifi() {
        return IS_LOAD_UN_WIFI;
    }

    /**
     * Returns the local path of a downloaded asset, or null after queuing its download.
     */
    public String checkAdAssertFile(String adAssert) {
        return checkAdAssert(adAssert, AD_ASSERT_DIR);
    }
    //删除当前广告位的广告文件
    public void deleteAdInf(int position) {
        // Deletes the placement's ad file, which refetches unless stopUpdate was called, then
        // notifies the placement's listeners.
        File oldAdInfoFile = new File(FileUtil.getTempDirPath(adContext, "ad", AD_FILE_DIR) + File.separator + AD_FILE + position);
        deleteAdInfo(position, oldAdInfoFile);
        AdBus.getInstance().notifyChange(position);
    }

    public AdInfo getAdInfo(int adPosition) {
        return getAdInfo(adPosition, false);
    }

    public FeedAdResponse.FeedAdConfig getFeedAdConfig() {
        // Returns null until a response has filled the field; the feed_config AdBus notification
        // tells callers to ask again.
        if (feedAdConfig != null) {
            return feedAdConfig;
        }
        if (!ALREADY_REQUEST) {
            ALREADY_REQUEST = true;
            final String url = "https://api.adservice.example/aether/sdkPosition/get?packageName=" + adContext.getPackageName();
            AD_ASSERT_THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    AdLog.log(TAG, "get feed config" + System.currentTimeMillis());
                    HttpUtils.getInstance().getURLResponse(url, null, new HttpUtils.IWebCallback() {
                        @Override
                        public void onCallback(int requestCode, String responseHeader, Map<String, List<String>> responseHeaders, byte[] content) {
                            if (requestCode == 200) {
                                FeedAdResponse feedAdResponse = JsonTool.toBean(new String(content), FeedAdResponse.class);
                                if (feedAdResponse != null) {
                                    feedAdConfig = feedAdResponse.getData();
                                    AdBus.getInstance().notifyChange("feed_config", "");
                                }
                            }
                            // Cleared on any response code, so after a failure the next call can
                            // request again.
                            ALREADY_REQUEST = false;
                        }
                    });
                }
            });
        }
        return null;
    }

    public synchronized void init(Context context) {
        // Only the first Context is kept; later calls are ignored.
        if (adContext == null) {
            adContext = context;
            ParamsUtil.init(adContext);
        }
    }

    /**
     * @param adPosition 广告位id
     */
    public void loadAd(int adPosition) {
        // Re-enables the refetch on file deletion that stopUpdate turned off.
        stopUpdateAd = false;
        // Config lookup order: memory, then the disk cache (copied into memory), then the network.
        // Passing true makes a cached ad announce itself on AdBus.
        if (adConfigMap.keySet().contains(adPosition)) {
            getAdInfo(adPosition, true);
        } else {
            AdConfig adConfig = readConfigFromFileCache(adPosition);
            if (adConfig != null) {
                adConfigMap.put(adPosition, adConfig);
                getAdInfo(adPosition, true);
            } else {
                // The config download starts the ad request itself once the config arrives.
                downLoadAdConfig(adPosition);
            }
        }
    }

    /**
     * Writes the static field, so it affects config requests from any caller made afterwards.
     */
    public void setVersion(String version) {
        AdAssetsManager.VERSION = version;
    }

    /**
     * Stops deleted ad files from triggering new requests until the next loadAd.
     */
    public void stopUpdate() {
        AdAssetsManager.stopUpdateAd = true;
    }

    /**
     * Volatile so timer and pool threads see the value set by stopUpdate and loadAd.
     */
    private volatile static boolean stopUpdateAd;

    /**
     * The JVM creates the instance on first access to this holder, which happens in getInstance.
     */
    private static class SingleHolder {
        private static final AdAssetsManager AD_ASSETS_MANAGER = new AdAssetsManager();
    }
}
