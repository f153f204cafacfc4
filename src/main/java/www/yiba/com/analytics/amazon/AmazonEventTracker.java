/*
 * Queues analytics events in app preferences and uploads them in batches to a remote analytics
 * endpoint. recordEvent hands each event to a single-thread task that appends a JSON payload to
 * the pending list. submitEvents moves that list into a cache slot and sends it from a second
 * single-thread executor as a gzipped, signed POST. A 202 reply clears the cache, and any other
 * status puts the cached events back into the pending list for the next submit. The synchronized
 * methods share the instance lock, so their reads and writes of the two preference keys do not
 * interleave.
 */
package www.yiba.com.analytics.amazon;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.analytics.amazon.auth.ApiRequest;
import www.yiba.com.analytics.amazon.auth.CredentialsProvider;
import www.yiba.com.analytics.amazon.auth.RequestSigner;
import www.yiba.com.analytics.amazon.bean.HttpMethodName;
import www.yiba.com.analytics.amazon.bean.SessionRecorder;
import www.yiba.com.analytics.amazon.utils.Base64;
import www.yiba.com.analytics.amazon.utils.DateFormatter;
import www.yiba.com.analytics.amazon.utils.StringUtils;
import www.yiba.com.analytics.http.HttpClient;
import www.yiba.com.analytics.http.HttpResponse;
import www.yiba.com.analytics.util.DeviceInfo2;
import www.yiba.com.analytics.util.Logger;
import www.yiba.com.analytics.util.NetworkUtils;
import www.yiba.com.analytics.util.Preferences;
import www.yiba.com.analytics.util.VersionUtils;

public class AmazonEventTracker {

    /**
     * Single-thread executors run submits one at a time and records in the order they were
     * requested, with each kind on its own thread.
     */
    private static ExecutorService submitExecutor = Executors.newSingleThreadExecutor();
    private static ExecutorService recordExecutor = Executors.newSingleThreadExecutor();

    /**
     * Application context captured by the latest submitEvents or recordEvent call, and read by
     * both task types on their worker threads.
     */
    private Context appContext;

    // Guarded by this; true while a taken batch is being sent
    private boolean submitInFlight;

    /**
     * The holder class is initialized on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class InstanceHolder {
        private static final AmazonEventTracker instance = new AmazonEventTracker();
    }

    public static AmazonEventTracker getInstance() {
        return InstanceHolder.instance;
    }

    private AmazonEventTracker() {
    }

    // Moves the pending events into the cache slot and resets the pending list
    private synchronized String takePendingEvents(Context context) {
        // While a batch is in flight, the empty-list text is returned, which submitEvents treats
        // as nothing to send.
        if (submitInFlight) {
            return "{\"events\":[]}";
        }
        // A batch left in the cache slot by an earlier submit is folded into this one.
        mergeCacheIntoEvents(appContext);
        // The merged pending list becomes the new cache, so a failed or unanswered send can still
        // restore it, and pending restarts empty for new records.
        String result = (String) Preferences.get(appContext, "SP_AMZ_KEY_EVENTS", "{\"events\":[]}");
        Preferences.put(appContext, "SP_AMZ_KEY_CACHE", result);
        Preferences.put(appContext, "SP_AMZ_KEY_EVENTS", "{\"events\":[]}");
        // Only a batch that differs from the empty-list text marks a send as in flight, and
        // submitFinished clears the flag when that task ends.
        submitInFlight = !result.equals("{\"events\":[]}");
        return result;
    }

    /**
     * Called from the submit task's finally block, so the flag drops even when sending throws.
     */
    private synchronized void submitFinished() {
        submitInFlight = false;
    }

    /**
     * Builds the POST that carries data: fixed and context-derived headers, a gzipped body and a
     * signature made with the credentials for the context.
     */
    private ApiRequest buildRequest(Context context, String data) {
        ApiRequest request = new ApiRequest("AmazonMobileAnalytics");
        try {
            request.setEndpoint(new URI("https://mobileanalytics.us-east-1.amazonaws.com"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        request.setHttpMethod(HttpMethodName.POST);
        request.addHeader("Content-Type", "application/x-amz-json-1.0");
        request.addHeader("User-Agent", "aws-android/2.3.9 Android/3.10.40-gede039c Dalvik/2.1.0/0 en_US AmazonAnalystic/2.1.4");
        // The client context JSON is UTF-8 encoded and then Base64 encoded into a header, and a
        // companion header names that encoding.
        request.addHeader("x-amz-Client-Context", StringUtils.identity(Base64.encodeAsString(buildClientContext(context).getBytes(StringUtils.UTF_8))));
        request.addHeader("x-amz-Client-Context-Encoding", StringUtils.identity("base64"));
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The body is gzipped in memory. finish writes the gzip trailer before the bytes are
            // read, and Content-Length is the compressed size.
            GZIPOutputStream zipStream = new GZIPOutputStream(b, 8192);
            Writer writer = new OutputStreamWriter(zipStream, StringUtils.UTF_8);
            writer.write(data);
            writer.flush();
            zipStream.finish();
            writer.close();
            byte[] bytes = b.toByteArray();
            request.setContent(new ByteArrayInputStream(bytes));
            request.setRawContent(bytes);
            request.addHeader("Content-Length", Integer.toString(bytes.length));
            request.addHeader("Content-Encoding", "gzip");

        }catch (Throwable th){
            th.printStackTrace();
        }

        // set resource
        request.setResourcePath("/2014-06-05/events");
        // Signing runs after the headers, body and resource path are set, so the signer sees the
        // final request. A signing failure is only printed, and the request is still returned.
        RequestSigner requestSigner = new RequestSigner();
        try {
            requestSigner.sign(request, CredentialsProvider.getCredentials(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return request;
    }

    /**
     * Resets the cache slot to the empty list, which drops the batch held there.
     */
    private synchronized void clearCache() {
        Preferences.put(appContext, "SP_AMZ_KEY_CACHE", "{\"events\":[]}");
    }

    /**
     * Builds the client context with client details, an env object, an empty custom object and a
     * services entry holding the analytics app id. A JSON error keeps the fields added so far.
     */
    private String buildClientContext(Context context) {
        JSONObject clientContext = new JSONObject();
        JSONObject client = new JSONObject();
        try {
            client.put("app_version_code", VersionUtils.getVersionCode(context));
            client.put("client_id", SessionRecorder.forContext(context).getClientId(context));
            client.put("app_title", DeviceInfo2.getAppLabel(context));
            client.put("app_package_name", DeviceInfo2.getPackageName(context));
            client.put("app_version_name", DeviceInfo2.getVersionCode(context));


            JSONObject env = new JSONObject();
            client.put("platform", "ANDROID");
            client.put("networkType", NetworkUtils.getNetworkType(context));
            client.put("platform_version", DeviceInfo2.getAndroidVersion());
            client.put("make", DeviceInfo2.getManufacturer());
            client.put("carrier", DeviceInfo2.getOperatorName(context));
            client.put("locale", DeviceInfo2.getCountry2(context));
            client.put("model", DeviceInfo2.getModel());


            JSONObject services = new JSONObject();
            JSONObject mobile_analytics_service = new JSONObject();
            services.put("mobile_analytics", mobile_analytics_service);
            mobile_analytics_service.put("app_id", "YOUR_MOBILE_ANALYTICS_APP_ID");
            clientContext.put("client", client);
            clientContext.put("env", env);
            clientContext.put("custom", new JSONObject());
            clientContext.put("services", services);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientContext.toString();
    }

    /**
     * Appends one payload to the stored pending list and writes the list back. Returns the updated
     * JSON, or an empty string when the stored text does not parse as an object. It is
     * synchronized so it cannot interleave with taking or merging batches.
     */
    private synchronized String appendEvent(Context context, String event) {
        String json = (String) Preferences.get(context, "SP_AMZ_KEY_EVENTS", "{\"events\":[]}");

        JSONObject eventsObj = null;
        try {
            eventsObj = new JSONObject(json);
            JSONArray events = eventsObj.getJSONArray("events");
            events.put(buildEventPayload(context, event));
            Preferences.put(context, "SP_AMZ_KEY_EVENTS", eventsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventsObj == null ? "" : eventsObj.toString();
    }

    /**
     * Each payload carries the event type, a fixed version, the current time as formatted by
     * DateFormatter, the current session object, app and network attributes, and empty metrics.
     */
    private JSONObject buildEventPayload(Context context, String event) {
        JSONObject session = SessionRecorder.forContext(context).getSession();
        JSONObject eventPayload = new JSONObject();

        JSONObject attributes = new JSONObject();

        try {
            attributes.put("app_version_code", VersionUtils.getVersionCode(context));
            attributes.put("app_title", DeviceInfo2.getAppLabel(context));
            attributes.put("app_package_name", DeviceInfo2.getPackageName(context));
            attributes.put("app_version_name", DeviceInfo2.getVersionCode(context));
            attributes.put("country", DeviceInfo2.getCountry2(context));
            attributes.put("networkType", NetworkUtils.getNetworkType(context));


            eventPayload.put("eventType", event);
            eventPayload.put("version", "v2.0");
            eventPayload.put("timestamp", DateFormatter.format(new Date()));
            eventPayload.put("session", session);
            eventPayload.put("attributes", attributes);
            eventPayload.put("metrics", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventPayload;
    }


    // Puts the cached (unsent) events back into the pending list, then clears the cache
    private synchronized void mergeCacheIntoEvents(Context context) {
        String json_attrs = (String) Preferences.get(context, "SP_AMZ_KEY_EVENTS", "{\"events\":[]}");
        String json_cache = (String) Preferences.get(context, "SP_AMZ_KEY_CACHE", "{\"events\":[]}");
        // When pending is the exact empty-list text, the cache text is copied over as is.
        // Otherwise the cache entries are appended after the pending ones; for example, pending
        // [C] and cache [A,B] give [C,A,B].
        if (json_attrs.equals("{\"events\":[]}")) {
            Preferences.put(context, "SP_AMZ_KEY_EVENTS", json_cache);
        } else {
            try {
                JSONObject attr = new JSONObject(json_attrs);
                JSONObject cache = new JSONObject(json_cache);

                JSONArray arrattr = attr.getJSONArray("events");
                JSONArray arrcache = cache.getJSONArray("events");

                int count = arrcache.length();
                for (int i = 0; i < count; i++) {
                    arrattr.put(arrcache.getJSONObject(i));
                }
                String rs = attr.toString();
                Logger.debug("AMZ Events--> reset data \n" + rs);
                Preferences.put(context, "SP_AMZ_KEY_EVENTS", rs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called from takePendingEvents while that method holds the lock, which works because Java
        // monitors are reentrant.
        clearCache();
    }

    /**
     * Does nothing on a null context. The take runs on the caller's thread under the lock, and the
     * network work runs on the submit executor.
     */
    public void submitEvents(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            String data = takePendingEvents(appContext);

            Logger.debug("AMZ Events--> submit data is : \n" + data);
            // An empty batch is not sent. While a submit is in flight the pending events stay
            // queued for the next submit, so nothing is lost.
            if (!data.equals("{\"events\":[]}")) {
                SubmitTask submitTask = new SubmitTask(data);
                // executeOnExecutor exists from API 11. Older systems fall back to execute, which
                // uses AsyncTask's default executor.
                if (Build.VERSION.SDK_INT >= 11) {
                    submitTask.executeOnExecutor(submitExecutor, "");
                } else {
                    submitTask.execute("");
                }
            }
        }
    }

    /**
     * A null context or an empty event name is ignored. Otherwise the append runs on the record
     * executor, so preferences are not written on the caller's thread.
     */
    public void recordEvent(Context context, String event) {
        if (context != null && !TextUtils.isEmpty(event)) {
            appContext = context.getApplicationContext();

            RecordTask recordTask = new RecordTask(event);
            if (Build.VERSION.SDK_INT >= 11) {
                recordTask.executeOnExecutor(recordExecutor, "");
            } else {
                recordTask.execute("");
            }
        }
    }

    /**
     * Sends one taken batch; payload is the JSON text captured at submit time.
     */
    class SubmitTask extends AsyncTask<String, Object, HttpResponse> {

        String payload;

        public SubmitTask(String payload) {
            this.payload = payload;
        }

        protected HttpResponse sendRequest(String... params) {
            HttpResponse response = null;

            String data = payload;
            ApiRequest request = buildRequest(appContext, data);
            // The URL is the endpoint followed by the resource path, and the raw gzipped bytes are
            // sent rather than the content stream.
            response = HttpClient.execute(request.getEndpoint().toString() + request.getResourcePath(), request.getHttpMethod(), request.getHeaders(), request.getRawContent());
            if (response != null) {
                // Only HTTP 202 counts as accepted and drops the cached batch. Any other status
                // moves the batch back to pending. A null response leaves it in the cache for the
                // next takePendingEvents to merge.
                if (response.getStatusCode() == HttpURLConnection.HTTP_ACCEPTED) {
                    clearCache();
                } else {
                    mergeCacheIntoEvents(appContext);
                }
            }

            return response;
        }

        @Override
        protected HttpResponse doInBackground(String... params) {
            // The finally block clears the in-flight flag on every exit, including exceptions, so
            // later submits are not blocked.
            try {
                return sendRequest(params);
            } finally {
                submitFinished();
            }
        }
    }

    /**
     * Appends one event to the pending list on the record executor.
     */
    class RecordTask extends AsyncTask<String, Object, Object> {

        String event;

        public RecordTask(String event) {
            this.event = event;
        }


        @Override
        protected Object doInBackground(String... params) {
            appendEvent(appContext, event);
            return null;
        }
    }
}
