// Stand-in for the engagement SDK's event metadata: the app id of the instance an event is for.
package model;

public final class EventMeta {
    private final String appId;

    public EventMeta(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Instances are keyed by their app id. */
    public String getInstanceId() {
        return appId;
    }
}
