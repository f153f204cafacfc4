package www.yiba.com.analytics.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import www.yiba.com.analytics.amazon.bean.HttpMethodName;

/**
 * Blocking HTTP(S) requests: call it off the main thread.
 */
public class HttpClient {

    private static final int TIMEOUT = 25 * 1000;

    public interface Callback {
        void onSuccess(String text);

        void onFailure();

        void onCancel();
    }

    /**
     * Posts a JSON body. The callback, if any, gets the answer's body on success (a 2xx status) and
     * onFailure otherwise.
     */
    public static HttpResponse post(String url, String body, Callback callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        HttpResponse res = execute(url, HttpMethodName.POST, headers,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        if (callback != null) {
            if (res.getStatus() == ResponseType.OK) {
                callback.onSuccess(res.getBody());
            } else {
                callback.onFailure();
            }
        }
        return res;
    }

    /**
     * Sends the request and reads the answer: OK for a 2xx status, TIMEOUT when connecting or
     * reading times out, FAIL for anything else. Never returns null.
     */
    public static HttpResponse execute(String url, HttpMethodName method, Map<String, String> headers, byte[] body) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            response.setStatusCode(code);
            response.setBody(read(code < 400 ? conn.getInputStream() : conn.getErrorStream()));
            response.setType(code / 100 == 2 ? ResponseType.OK : ResponseType.FAIL);
        } catch (SocketTimeoutException e) {
            response.setType(ResponseType.TIMEOUT);
        } catch (IOException e) {
            response.setType(ResponseType.FAIL);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
