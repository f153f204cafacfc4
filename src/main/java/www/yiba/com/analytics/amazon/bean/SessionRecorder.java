package www.yiba.com.analytics.amazon.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.analytics.amazon.utils.DateFormatter;
import www.yiba.com.analytics.util.Preferences;

/**
 * The app's current session for the mobile-analytics events (id, start and stop time), and the
 * install's client id, kept in preferences.
 */
public class SessionRecorder {

    private static SessionRecorder instance;
    private String id;
    private long startTime;
    private long stopTime;

    public static synchronized SessionRecorder forContext(Context context) {
        if (instance == null) {
            instance = new SessionRecorder();
        }
        return instance;
    }

    public String getClientId(Context context) {
        String clientId = (String) Preferences.get(context, "SP_AMZ_CLIENT_ID", "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            Preferences.put(context, "SP_AMZ_CLIENT_ID", clientId);
        }
        return clientId;
    }

    public synchronized void start() {
        id = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    public synchronized void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * Empty until a session has started; the stop time and duration appear once it has stopped.
     */
    public synchronized JSONObject getSession() {
        JSONObject session = new JSONObject();
        try {
            if (id != null) {
                session.put("id", id);
                session.put("startTimestamp", DateFormatter.format(new Date(startTime)));
            }
            if (id != null && stopTime != 0) {
                session.put("stopTimestamp", DateFormatter.format(new Date(stopTime)));
                session.put("duration", stopTime - startTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }
}
