/*
 * Collects device, app and settings values through one setter per field, then turns them into a
 * flat JSON object in toJson, each field under its own short key. Callers fill in whatever they
 * know and then call toJson, and nothing is checked or required first. Primitive fields that were
 * never set go out as Java defaults (0 or false). String and JSONObject fields left null are
 * dropped, since org.json's put removes a key when given a null value.
 */
package app.clientsync;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo {
    private String appVersion;
    private boolean backgroundRestricted;
    private JSONObject channel;
    private int confVersion;
    private boolean dataSaver;
    private String deviceCountryCode;
    private boolean foldable;
    /**
     * Sent as "initsts". SmpIdRequest reads a key of the same name back from the server reply and
     * stores it as the first upload time.
     */
    private long initialStatus;
    private boolean integratedOptin;
    private String locale;
    /**
     * Set by setMobileNetworkCode and sent as "mnc". The separate networkMnc field below is set by
     * setNetworkMnc and sent as "nmnc", so the two setters must not be swapped.
     */
    private String mobileNetworkCode;
    private String model;
    private String osName;
    private int osVersion;
    private boolean powerSaver;
    private String processId;
    private String productType;
    private String salesCode;
    private String sdkVersion;
    private int smallestScreenWidth;
    /**
     * Optional: toJson adds "spspolicy" only when this is non-null.
     */
    private JSONObject spsPolicy;
    private int standbyBucket;
    private int targetSdkLevel;
    private String timezone;
    /**
     * Set through setUid rather than a setter of its own name, and sent as "uid".
     */
    private String userId;
    private boolean optedIn;
    private long optinTime;
    private String mobileCountryCode;
    private String networkCountryCode;
    private String networkMnc;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBackgroundRestricted(boolean backgroundRestricted) {
        this.backgroundRestricted = backgroundRestricted;
    }

    public void setChannel(JSONObject channel){
        this.channel = channel;
    }

    public void setConfVersion(int confVersion) {
        this.confVersion = confVersion;
    }

    public void setDataSaver(boolean dataSaver) {
        this.dataSaver = dataSaver;
    }

    public void setDeviceCountryCode(String deviceCountryCode) {
        this.deviceCountryCode = deviceCountryCode;
    }

    public void setFoldable(boolean foldable) {
        this.foldable = foldable;
    }

    public void setInitialStatus(long initialStatus) {
        this.initialStatus = initialStatus;
    }

    public void setIntegratedOptin(boolean integratedOptin) {
        this.integratedOptin = integratedOptin;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkCountryCode(String networkCountryCode) {
        this.networkCountryCode = networkCountryCode;
    }

    public void setNetworkMnc(String networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setOptedIn(boolean optedIn) {
        this.optedIn = optedIn;
    }

    public void setOptinTime(long optinTime) {
        this.optinTime = optinTime;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public void setPowerSaver(boolean powerSaver) {
        this.powerSaver = powerSaver;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSmallestScreenWidth(int width){
        this.smallestScreenWidth = width;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setMobileNetworkCode(String networkCode) {
        this.mobileNetworkCode = networkCode;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUid(String userId) {
        this.userId = userId;
    }

    public void setTargetSdkLevel(int targetSdkLevel) {
        this.targetSdkLevel = targetSdkLevel;
    }

    public void setStandbyBucket(int standbyBucket) {
        this.standbyBucket = standbyBucket;
    }

    public void setSpsPolicy(JSONObject spsPolicy) {
        this.spsPolicy = spsPolicy;
    }

    /**
     * Builds a new object on each call, so calling setters afterwards does not alter a JSON object
     * already returned.
     */
    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Keys are wire names that do not follow the field names; for example salesCode goes out
        // as "csc" and processId as "pid". Changing a key here changes the payload shape.
        json.put("initsts", this.initialStatus);
        json.put("dcc", this.deviceCountryCode);
        json.put("lc", this.locale);
        json.put("os", this.osName);
        json.put("osv", this.osVersion);
        json.put("mcc", this.mobileCountryCode);
        json.put("nmcc", this.networkCountryCode);
        json.put("mnc", this.mobileNetworkCode);
        json.put("nmnc", this.networkMnc);
        json.put("model", this.model);
        json.put("csc", this.salesCode);
        json.put("sdkv", this.sdkVersion);
        json.put("appv", this.appVersion);
        json.put("targetsdklevel", this.targetSdkLevel);
        json.put("channel", this.channel);
        json.put("pid", this.processId);
        json.put("ptype", this.productType);
        json.put("confv", this.confVersion);
        json.put("uid", this.userId);
        json.put("optin", this.optedIn);
        json.put("optintime", this.optinTime);
        json.put("isIntegratedOptin", this.integratedOptin);
        json.put("powersaver", this.powerSaver);
        json.put("datasaver", this.dataSaver);
        json.put("timezone", this.timezone);

        if (this.spsPolicy != null) {
            json.put("spspolicy", this.spsPolicy);
        }

        json.put("standbybucket", this.standbyBucket);
        json.put("backgroundRestricted", this.backgroundRestricted);
        json.put("smallestScreenWidth", this.smallestScreenWidth);
        json.put("fold", this.foldable);

        return json;
    }
}
