package www.yiba.com.analytics.amazon.bean;

public enum HttpMethodName {
    GET, POST
}
