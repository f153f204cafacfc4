package u.upd;

import org.json.JSONObject;

/**
 * Stand-in for the update SDK's request (the SDK is not on Maven Central): the report's URL and its
 * JSON body.
 */
public class e {
    final String url;
    final JSONObject body;

    public e(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }
}
