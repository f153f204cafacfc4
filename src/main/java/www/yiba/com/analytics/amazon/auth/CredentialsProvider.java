package www.yiba.com.analytics.amazon.auth;

import android.content.Context;

/**
 * The keys that sign requests to the mobile-analytics service.
 */
public class CredentialsProvider {

    public static class Credentials {
        final String accessKeyId;
        final String secretKey;

        public Credentials(String accessKeyId, String secretKey) {
            this.accessKeyId = accessKeyId;
            this.secretKey = secretKey;
        }
    }

    /**
     * The app is given no identity for the service (its app id is left as a placeholder), so there
     * are no credentials: this returns null, signing fails, and the request goes out unsigned.
     */
    public static Credentials getCredentials(Context context) {
        return null;
    }
}
