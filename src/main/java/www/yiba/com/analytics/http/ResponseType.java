package www.yiba.com.analytics.http;

public enum ResponseType {
    OK, FAIL, TIMEOUT
}
