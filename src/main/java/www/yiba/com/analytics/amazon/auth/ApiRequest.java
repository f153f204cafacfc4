package www.yiba.com.analytics.amazon.auth;

import java.io.InputStream;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import www.yiba.com.analytics.amazon.bean.HttpMethodName;

/**
 * A request to the mobile-analytics service: endpoint, resource path, method, headers and body.
 */
public class ApiRequest {
    private final String serviceName;
    private URI endpoint;
    private String resourcePath;
    private HttpMethodName httpMethod;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private InputStream content;
    private byte[] rawContent;

    public ApiRequest(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public URI getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(URI endpoint) {
        this.endpoint = endpoint;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public HttpMethodName getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethodName httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }

    public byte[] getRawContent() {
        return rawContent;
    }

    public void setRawContent(byte[] rawContent) {
        this.rawContent = rawContent;
    }
}
