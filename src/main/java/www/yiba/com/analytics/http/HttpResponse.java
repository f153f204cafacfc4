package www.yiba.com.analytics.http;

/**
 * The outcome of a request: its type (also read as its status), the HTTP status code and the body.
 */
public class HttpResponse {
    private ResponseType type;
    private int statusCode;
    private String body;

    public ResponseType getType() {
        return type;
    }

    public ResponseType getStatus() {
        return type;
    }

    public void setType(ResponseType type) {
        this.type = type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
