package u.upd;

import org.json.JSONObject;

/**
 * Stand-in for the update SDK's response (the SDK is not on Maven Central): the answer's "status",
 * SUCCESS when it is "ok".
 */
public class f {
    public a a_4;

    public f(JSONObject json) {
        a_4 = "ok".equals(json.optString("status")) ? a.SUCCESS : a.FAIL;
    }

    public enum a {
        SUCCESS, FAIL
    }
}
