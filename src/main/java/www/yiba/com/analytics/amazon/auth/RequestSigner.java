package www.yiba.com.analytics.amazon.auth;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import www.yiba.com.analytics.amazon.utils.StringUtils;

/**
 * Signs a request with the service's published scheme, Signature Version 4 (HMAC-SHA256): adds the
 * Host, X-Amz-Date and Authorization headers. The endpoint's host names the service and region
 * ("service.region.amazonaws.com").
 */
public class RequestSigner {

    public void sign(ApiRequest request, CredentialsProvider.Credentials credentials) throws Exception {
        if (credentials == null) {
            throw new IllegalArgumentException("no credentials: the request is not signed");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = format.format(new Date());
        String dateStamp = amzDate.substring(0, 8);
        String host = request.getEndpoint().getHost();
        String[] labels = host.split("\\.");
        String scope = dateStamp + "/" + labels[1] + "/" + labels[0] + "/aws4_request";
        request.addHeader("Host", host);
        request.addHeader("X-Amz-Date", amzDate);

        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            sorted.put(header.getKey().toLowerCase(Locale.US), header.getValue().trim());
        }
        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> header : sorted.entrySet()) {
            canonicalHeaders.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            signedHeaders.append(signedHeaders.length() == 0 ? "" : ";").append(header.getKey());
        }
        byte[] body = request.getRawContent() == null ? new byte[0] : request.getRawContent();
        String canonicalRequest = request.getHttpMethod().name() + "\n" + request.getResourcePath() + "\n\n"
                + canonicalHeaders + "\n" + signedHeaders + "\n" + hex(MessageDigest.getInstance("SHA-256").digest(body));
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.getBytes(StringUtils.UTF_8)));

        byte[] key = ("AWS4" + credentials.secretKey).getBytes(StringUtils.UTF_8);
        for (String part : scope.split("/")) {
            key = hmac(key, part);
        }
        request.addHeader("Authorization", "AWS4-HMAC-SHA256 Credential=" + credentials.accessKeyId + "/" + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + hex(hmac(key, stringToSign)));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StringUtils.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
