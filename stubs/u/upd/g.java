package u.upd;

import org.json.JSONObject;

import www.yiba.com.analytics.http.HttpClient;
import www.yiba.com.analytics.http.HttpResponse;
import www.yiba.com.analytics.http.ResponseType;

/**
 * Stand-in for the update SDK's client (the SDK is not on Maven Central): posts the request's body
 * to its URL and builds the response from the JSON answer; null when the post or the answer fails.
 * Blocking.
 */
public class g {

    public <T extends f> T execute(e request, Class<T> type) {
        try {
            HttpResponse res = HttpClient.post(request.url, request.body.toString(), null);
            if (res.getStatus() != ResponseType.OK) {
                return null;
            }
            return type.getConstructor(JSONObject.class).newInstance(new JSONObject(res.getBody()));
        } catch (Exception ex) {
            b.b(g.class.getName(), "", ex);
            return null;
        }
    }
}
