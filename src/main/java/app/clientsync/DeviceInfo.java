package app.clientsync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder for the device and app properties that toJson sends; unset fields keep Java
 * defaults.
 */
class DeviceInfo {
    private String appVersion;
    private boolean backgroundRestricted;
    private JSONObject channel;
    private int confVersion;
    private boolean dataSaver;
    private String deviceCountryCode;
    private boolean foldable;
    private long initialStatus;
    private boolean integratedOptin;
    private String locale;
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
    private JSONObject spsPolicy;
    private int standbyBucket;
    private int targetSdkLevel;
    private String timezone;
    private String userId;
    private boolean optedIn;
    private long optinTime;
    private String mobileCountryCode;
    private String networkCountryCode;
    private String networkMnc;

    public void setAppVersion(String str) {
        this.appVersion = str;
    }

    public void setBackgroundRestricted(boolean z) {
        this.backgroundRestricted = z;
    }

    public void setChannel(JSONObject channel){
        this.channel = channel;
    }

    public void setConfVersion(int i) {
        this.confVersion = i;
    }

    public void setDataSaver(boolean z) {
        this.dataSaver = z;
    }

    public void setDeviceCountryCode(String str) {
        this.deviceCountryCode = str;
    }

    public void setFoldable(boolean foldable) {
        this.foldable = foldable;
    }

    public void setInitialStatus(long j) {
        this.initialStatus = j;
    }

    public void setIntegratedOptin(boolean z) {
        this.integratedOptin = z;
    }

    public void setLocale(String str) {
        this.locale = str;
    }

    public void setModel(String str) {
        this.model = str;
    }

    public void setNetworkCountryCode(String str) {
        this.networkCountryCode = str;
    }

    public void setNetworkMnc(String str) {
        this.networkMnc = str;
    }

    public void setOptedIn(boolean z) {
        this.optedIn = z;
    }

    public void setOptinTime(long j) {
        this.optinTime = j;
    }

    public void setOsName(String str) {
        this.osName = str;
    }

    public void setOsVersion(int i) {
        this.osVersion = i;
    }

    public void setPowerSaver(boolean z) {
        this.powerSaver = z;
    }

    public void setProcessId(String str) {
        this.processId = str;
    }

    public void setProductType(String str) {
        this.productType = str;
    }

    public void setSalesCode(String str) {
        this.salesCode = str;
    }

    public void setSdkVersion(String str) {
        this.sdkVersion = str;
    }

    public void setSmallestScreenWidth(int width){
        this.smallestScreenWidth = width;
    }

    public void setMobileCountryCode(String str) {
        this.mobileCountryCode = str;
    }

    public void setMobileNetworkCode(String networkCode) {
        this.mobileNetworkCode = networkCode;
    }

    public void setTimezone(String str) {
        this.timezone = str;
    }

    public void setUid(String str) {
        this.userId = str;
    }

    public void setTargetSdkLevel(int i) {
        this.targetSdkLevel = i;
    }

    public void setStandbyBucket(int standbyBucket) {
        this.standbyBucket = standbyBucket;
    }

    public void setSpsPolicy(JSONObject spsPolicy) {
        this.spsPolicy = spsPolicy;
    }

    /**
     * Null String and channel fields are omitted by JSONObject.put, which removes the key;
     * spspolicy is also skipped explicitly when null.
     */
    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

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
