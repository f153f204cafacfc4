package www.yiba.com.wifisdk.utils;

import com.google.gson.Gson;

public class JsonTools {

    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
