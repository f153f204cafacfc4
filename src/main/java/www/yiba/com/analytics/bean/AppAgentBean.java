package www.yiba.com.analytics.bean;

/**
 * One measured session; the field names are the JSON keys of the sessions post.
 */
public class AppAgentBean {
    private String country;
    private String version;
    private String date;
    private String packageName;
    private long duration;
    private String androidId;
    private String androidUuid;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }
}
