/*
 * Keeps the SMP push client's settings (identifiers, opt-in state, timing values, push mode and
 * notification options) as typed key/value pairs through ProviderBackedPrefs. The raw storage is
 * routed to DatabaseUpgradeUtil and to content URI paths built below. getInstance creates one
 * shared instance, and its constructor upgrades stored data to version 1 by deriving the opt-in
 * policy. Every public getter and setter is synchronized on that instance, so calls through it are
 * serialized. migratePpmtData copies a legacy "Sppmt" SharedPreferences file into this store,
 * while clearAll and removePushInfo reset groups of keys.
 */
package app.smp;

import app.prefs2.ProviderBackedPrefs;
import app.push.IdentityScope;
import app.push.MessageCategory;
import app.push.PushMode;
import app.util.Logger2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Storage work goes through the Direct overrides and path getters at the bottom. This class
 * supplies key names, defaults and value types, and calls the inherited getString/putString family
 * for the rest.
 */
public class SmpPreferences extends ProviderBackedPrefs {
    /**
     * Constants
     */
    private static final String TAG = "c";

    /**
     * Created lazily by getInstance and then shared. Only the Context passed on the first call is
     * used to build it; later callers' contexts are ignored here.
     */
    private static SmpPreferences instance = null;

    /**
     * Synchronized on the class so two threads racing on first use cannot build two instances and
     * run the upgrade twice.
     */
    public static synchronized SmpPreferences getInstance(Context context) {
        if(instance == null) { instance = new SmpPreferences(context); };
        return instance;
    }

    private SmpPreferences(Context context) {
        super(context);
        // A store that was never upgraded reads the default version 0, so the first construction
        // runs the upgrade. After that, version 1 is stored and the check is skipped. clearAll
        // does not remove the version key, so a reset does not trigger the upgrade again.
        int currentVersion = getSmpPreferenceVersion();
        if (currentVersion < 1) {
            upgradePreferences(currentVersion);
        }
    }

    /**
     * 기기/계정별 OptIn, 정책변경에 따른 preference 업그레이드 추가.
     */
    private void upgradePreferences(int currentVersion) {
        // upgrade each preference
        Logger2.info(TAG, "upgrade preference. oldVersion: " + currentVersion + ", newVersion: 1");

        // Each upgrade step sits behind its own version check, so a store already past version 0
        // skips this step even when upgradePreferences runs.
        if (currentVersion < 1) {
            // apply new optin policy
            if (isUserOptInOption()) {
                // The old boolean option maps onto the two policies. True gives USER_BASED; false,
                // or never set (default false), gives DEVICE_BASED.
                setOptInPolicy(IdentityScope.USER_BASED);
            } else {
                setOptInPolicy(IdentityScope.DEVICE_BASED);
            }
        }

        // 뒤에는 신규 정책들에 따른 preference 변경 처리를 순차적으로 추가하면 됨.

        // update new version
        setSmpPreferenceVersion(1);
    }

    /**
     * SMP Preferences
     */

    public synchronized String getUid() {
        // Unlike the id getters below, uid defaults to an empty string, so callers get "" rather
        // than null when nothing is stored.
        return getString("uid", "");
    }

    public synchronized void setUid(String uid) {
        putString("uid", uid);
    }

    public synchronized String getSmpid() {
        // Null means no smpid was ever stored. migratePpmtData relies on this null to decide
        // whether legacy data still needs copying.
        return getString("smpid", null);
    }

    public synchronized void setSmpid(String id) {
        putString("smpid", id);
    }

    public synchronized String getWebid() {
        return getString("webid", null);
    }

    public synchronized void setWebid(String id) {
        putString("webid", id);
    }

    public synchronized String getAid() {
        return getString("aid", null);
    }

    public synchronized void setAid(String id) {
        putString("aid", id);
    }

    public synchronized String getPid() {
        return getString("pid", null);
    }

    public synchronized void setPid(String id) {
        putString("pid", id);
    }

    public synchronized String getPtype() {
        return getString("ptype", null);
    }

    public synchronized void setPtype(String type) {
        putString("ptype", type);
    }

    public synchronized String getPtypeCache() {
        return getString("ptype_cache", null);
    }

    /**
     * Private because only removePushInfo writes the cache; it is read back through getPtypeCache
     * after pid and ptype are gone.
     */
    private synchronized void setPtypeCache(String type) {
        putString("ptype_cache", type);
    }

    /**
     * Each channel has its own key built from the tag, e.g. tag 2 is stored under "chan_2".
     * getChannel builds the same key to read it back.
     */
    public synchronized void setChannel(int tag, String value) {
        putString("chan_" + tag, value);
    }

    public synchronized String getChannel(int tag){
        return getString("chan_" + tag, null);
    }

    public synchronized String getNotiGroup() {
        return getString("noti_group", null);
    }

    public synchronized boolean isOptin() {
        return getBoolean("optin", false);
    }

    public synchronized void setOptin(boolean optin) {
        putBoolean("optin", optin);
    }

    public synchronized long getOptinTime() {
        return getLong("optintime", 0L);
    }

    public synchronized void setOptinTime(long optintime) {
        putLong("optintime", optintime);
    }

    public synchronized IdentityScope getOptInPolicy() {
        // Stored as the enum constant's name, with DEVICE_BASED as the default when the key is
        // absent. IdentityScope.fromName maps the name back to a constant.
        return IdentityScope.fromName(getString("opt_in_policy", IdentityScope.DEVICE_BASED.name()));
    }

    public synchronized void setOptInPolicy(IdentityScope optInPolicy) {
        // A null policy is stored as DEVICE_BASED, which matches the getter's default.
        if (optInPolicy == null) {
            optInPolicy = IdentityScope.DEVICE_BASED;
        }
        putString("opt_in_policy", optInPolicy.name());
    }

    /**
     * Read by upgradePreferences during construction; no setter for this key appears in this
     * class.
     */
    public synchronized boolean isUserOptInOption() {
        return getBoolean("user_opt_in_option", false);
    }

    public synchronized long getLastAckCompleteTime() {
        return getLong("last_ack_complete_time", 0L);
    }

    public synchronized void setLastAckCompleteTime(long time) {
        putLong("last_ack_complete_time", time);
    }

    public synchronized long getLastUploadTryTime() {
        return getLong("last_upload_try_time", 0L);
    }

    public synchronized void setLastUploadTryTime(long time) {
        putLong("last_upload_try_time", time);
    }

    public synchronized long getLastUploadCompleteTime() {
        return getLong("last_upload_complete_time", 0L);
    }

    public synchronized void setLastUploadCompleteTime(long time) {
        putLong("last_upload_complete_time", time);
    }

    public synchronized long getInitCompleteTimeForSppForceActivationFeature() {
        return getLong("init_complete_time_for_spp_force_activation_feature", 0L);
    }

    public synchronized void setInitCompleteTimeForSppForceActivationFeature(long time) {
        putLong("init_complete_time_for_spp_force_activation_feature", time);
    }

    public synchronized long getLastSetUploadAlarmForInitTime() {
        return getLong("last_set_upload_alarm_for_init_time", 0L);
    }

    public synchronized void setLastSetUploadAlarmForInitTime(long time) {
        putLong("last_set_upload_alarm_for_init_time", time);
    }

    public synchronized String getPrevBasic() {
        return getString("prev_basic", "");
    }

    public synchronized void setPrevBasic(String prev) {
        putString("prev_basic", prev);
    }

    public synchronized String getPrevAppfilters() {
        return getString("prev_appfilters", "");
    }

    public synchronized void setPrevAppfilters(String prevAppfilters) {
        putString("prev_appfilters", prevAppfilters);
    }

    public synchronized String getPrevAppReferrerKeys() {
        return getString("prev_app_referrer_keys", "");
    }

    public synchronized void setPrevAppReferrerKeys(String prevReferrer) {
        putString("prev_app_referrer_keys", prevReferrer);
    }

    public synchronized String getContentsType() {
        return getString("contentsType", null);
    }

    public synchronized void setContentsType(String type) {
        putString("contentsType", type);
    }

    public synchronized String getBaseUrl() {
        return getString("baseUrl", null);
    }

    public synchronized void setBaseUrl(String url) {
        putString("baseUrl", url);
    }

    /**
     * Returns -1 until a configuration version has been stored, including after clearAll removes
     * it.
     */
    public synchronized int getConfVersion() {
        return getInteger("confVersion", -1);
    }

    public synchronized void setConfVersion(int confVersion) {
        putInteger("confVersion", confVersion);
    }

    /**
     * The defaults 60 here, 10080 for activePeriod and 360 for ackPeriod apply whenever the key is
     * absent, including right after clearAll.
     */
    public synchronized long getUploadDelay() {
        return getLong("uploadDelay", 60L);
    }

    public synchronized void setUploadDelay(long uploadDelay) {
        putLong("uploadDelay", uploadDelay);
    }

    public synchronized long getSmpFirstUploadTime() {
        return getLong("smp_first_upload_time", 0L);
    }

    public synchronized void setSmpFirstUploadTime(long preUploadTime) {
        putLong("smp_first_upload_time", preUploadTime);
    }

    public synchronized long getActivePeriod() {
        return getLong("activePeriod", 10080L);
    }

    public synchronized void setActivePeriod(long activePeriod) {
        putLong("activePeriod", activePeriod);
    }

    public synchronized boolean isTracking() {
        return getBoolean("tracking", false);
    }

    public synchronized void setTracking(boolean tracking) {
        putBoolean("tracking", tracking);
    }

    public synchronized long getAckPeriod() {
        return getLong("ackPeriod", 360L);
    }

    public synchronized void setAckPeriod(long ackPeriod) {
        putLong("ackPeriod", ackPeriod);
    }

    public synchronized void setDebugAlarm(boolean isDebugAlarm) {
        putBoolean("debugAlarm", isDebugAlarm);
    }

    public synchronized boolean isDebugAlarm() {
        return getBoolean("debugAlarm", false);
    }

    public synchronized void setDebugJob(boolean isDebugJob) {
        putBoolean("debugJob", isDebugJob);
    }

    public synchronized boolean isDebugJob() {
        return getBoolean("debugJob", false);
    }

    public synchronized void setDeactivateSmp(boolean isDeactivateSmp) {
        putBoolean("deactivate_smp", isDeactivateSmp);
    }

    public synchronized boolean isDeactivateSmp() {
        return getBoolean("deactivate_smp", false);
    }

    /** Set once push data was wiped because push is unavailable; clearAll keeps it. */
    public synchronized boolean isCleared() {
        return getBoolean("cleared", false);
    }

    /**
     * Takes no argument, so the flag can only be turned on here. clearAll leaves it in place, so
     * once set it stays set.
     */
    public synchronized void setCleared() {
        putBoolean("cleared", true);
    }

    public synchronized int getFcmServiceRetryCount() {
        return getInteger("fcm_service_retry_count", 0);
    }

    public synchronized void setFcmServiceRetryCount(int count) {
        putInteger("fcm_service_retry_count", count);
    }

    public synchronized void migratePpmtData(Context context) {
        Logger2.debug(TAG, "migrate ppmt data");
        // a) 기존 Sppmt preference 확인
        SharedPreferences sp = context.getSharedPreferences("Sppmt", Context.MODE_PRIVATE);
        // Runs only if the legacy "Sppmt" file holds at least one entry and no smpid is stored
        // yet. A device that already has an smpid keeps its current values, and the legacy file is
        // left untouched.
        if ((sp.getAll().size() > 0) && (getSmpid() == null)) {
            // b) 마이그레이션
            String smpid = sp.getString("ppmtid", null);
            String uid = sp.getString("uid", null);

            String noti_sound_uri = sp.getString("noti_sound_uri", null);
            // Missing booleans and color default to false and 0. Unlike the strings, they are
            // written unconditionally, so those defaults overwrite any current values.
            boolean noti_sound_enabled = sp.getBoolean("noti_sound_enabled", false);
            String noti_vibrate_pattern = sp.getString("noti_vibrate_pattern", null);
            boolean noti_vibrate_enabled = sp.getBoolean("noti_vibrate_enabled", false);
            int noti_color = sp.getInt("noti_color", 0);

            String bAgreementDate = sp.getString("bAgreementDate", null);
            String chan_1 = sp.getString("chan_1", null);
            String chan_2 = sp.getString("chan_2", null);

        /*
         * ppmtid -> smpid
         */
            if (TextUtils.isEmpty(smpid) == false) setSmpid(smpid);
            // Empty or null legacy strings are skipped, so they never replace a value already
            // stored here.
            if (TextUtils.isEmpty(uid) == false) setUid(uid);

            if (TextUtils.isEmpty(noti_sound_uri) == false) setNotiSoundUri(noti_sound_uri);
            // There is no public setter for the vibrate pattern, so it is written under its key
            // directly. getNotiVibratePattern expects this text to be a JSON array.
            if (TextUtils.isEmpty(noti_vibrate_pattern) == false)
                putString("noti_vibrate_pattern", noti_vibrate_pattern);
            setNotiSoundEnabled(noti_sound_enabled);
            setNotiVibrateEnabled(noti_vibrate_enabled);
            setNotiColor(noti_color);

            if (TextUtils.isEmpty(bAgreementDate) == false) {
                try {
                    // The agreement date must be a decimal long, e.g. "1500" becomes an opt-in
                    // time of 1500. Anything unparsable is dropped, and the opt-in time stays as
                    // it was.
                    setOptinTime(Long.parseLong(bAgreementDate));
                } catch (Exception e) {
                    //ignore
                }
            }
            // The tag is the MessageCategory ordinal plus one, so the target key depends on the
            // enum's declaration order; reordering MessageCategory changes where these values
            // land.
            if (TextUtils.isEmpty(chan_1) == false) setChannel(MessageCategory.Notice.ordinal() + 1, chan_1);
            // Once both channels are copied, the legacy file is cleared with apply(). That change
            // takes effect in memory at once and is written to disk asynchronously, so the size
            // check fails on later calls.
            if (TextUtils.isEmpty(chan_2) == false) setChannel(MessageCategory.Marketing.ordinal() + 1, chan_2);

            // c) 기존 preference 삭제
            sp.edit().clear().apply();
        }
    }

    /**
     * inner for migration
     */
    public synchronized void markPpmtMigrated() {
        // Only stores the flag. migratePpmtData neither reads nor sets it, so any gating on it is
        // left to callers.
        putBoolean("ppmt_migr", true);
    }

    public synchronized boolean isPpmtMigrated() {
        return getBoolean("ppmt_migr", false);
    }

    public synchronized int getUploadFailCount() {
        return getInteger("upload_fail_count", 0);
    }

    public synchronized void setUploadFailCount(int failCount) {
        putInteger("upload_fail_count", failCount);
    }

    public synchronized boolean isRandomSmpidGenerated() {
        return getBoolean("random_smpid_generated", false);
    }

    public synchronized void setRandomSmpidGenerated(boolean randomSmpidGenerated) {
        putBoolean("random_smpid_generated", randomSmpidGenerated);
    }

    public synchronized String getNextPushType() {
        // Falls back to the string "fcm" when nothing is stored, and clearAll removes the key so
        // that default returns.
        return getString("next_push_type", "fcm");
    }

    public synchronized void setNextPushType(String nextPushType) {
        putString("next_push_type", nextPushType);
    }

    public synchronized PushMode getPushMode() {
        // Stored by enum name, defaulting to FCM_PRIMARY_MODE.
        return PushMode.fromName(getString("push_mode", PushMode.FCM_PRIMARY_MODE.name()));
    }

    public synchronized void setPushMode(PushMode pushMode) {
        // Calls name() on its argument, so passing null throws NullPointerException.
        putString("push_mode", pushMode.name());
    }

    public synchronized String getSppAppId() {
        return getString("spp_app_id", null);
    }

    public synchronized void setSppAppId(String sppAppId) {
        putString("spp_app_id", sppAppId);
    }

    public synchronized String getNotiSoundUri() {
        return getString("noti_sound_uri", "");
    }

    public synchronized void setNotiSoundUri(String notiSoundUri) {
        putString("noti_sound_uri", notiSoundUri);
    }

    public synchronized boolean isNotiSoundEnabled() {
        return getBoolean("noti_sound_enabled", false);
    }

    public synchronized void setNotiSoundEnabled(boolean notiSoundEnabled) {
        putBoolean("noti_sound_enabled", notiSoundEnabled);
    }

    public synchronized long[] getNotiVibratePattern() {
        String strPattern = getString("noti_vibrate_pattern", "");
        // JSON 배열을 long 배열로 파싱.
        long[] result = null;
        // The stored value is JSON array text such as "[0,200,100]", which yields the array {0,
        // 200, 100}.
        try {
            JSONArray jarrPattern = new JSONArray(strPattern);
            // The array is allocated before the elements are read. If an element fails to convert,
            // the caught exception leaves that partly filled array, with later slots 0, as the
            // result instead of null.
            result = new long[jarrPattern.length()];
            for (int idx = 0; idx < jarrPattern.length(); idx += 1) {
                result[idx] = jarrPattern.getLong(idx);
            }
        } catch (JSONException e) {
            // The empty default is not valid JSON, so when no pattern was stored this path is
            // taken and null is returned; callers must handle null.
            e.printStackTrace();
        }
        return result;
    }

    public synchronized boolean isNotiVibrateEnabled() {
        return getBoolean("noti_vibrate_enabled", false);
    }

    public synchronized void setNotiVibrateEnabled(boolean notiVibrateEnabled) {
        putBoolean("noti_vibrate_enabled", notiVibrateEnabled);
    }

    public synchronized int getNotiColor() {
        return getInteger("noti_color", 0);
    }

    public synchronized void setNotiColor(int notiColor) {
        putInteger("noti_color", notiColor);
    }

    public synchronized int getSmpPreferenceVersion() {
        return getInteger("smp_preference_version", 0);
    }

    public synchronized void setSmpPreferenceVersion(int version) {
        putInteger("smp_preference_version", version);
    }

    /**
     * Removes identifiers, opt-in state, timing values, push mode and notification settings so the
     * getters fall back to their defaults. deactivate_smp, debugAlarm, debugJob, ppmt_migr,
     * smp_preference_version, user_opt_in_option, fcm_service_retry_count and
     * last_set_upload_alarm_for_init_time are not in the list and survive.
     */
    public synchronized void clearAll() {
        remove("smpid");
        remove("webid");
        remove("aid");
        remove("pid");
        remove("ptype");

        remove("ptype_cache");

        remove("uid");
        remove("optin");
        remove("optintime");
        remove("smp_first_upload_time");
        remove("last_upload_try_time");
        remove("last_upload_complete_time");
        remove("init_complete_time_for_spp_force_activation_feature");
        remove("last_ack_complete_time");
        remove("confVersion");
        remove("uploadDelay");
        remove("activePeriod");
        remove("tracking");
        remove("ackPeriod");
        remove("spp_app_id");
        remove("opt_in_policy");
        remove("debug");

        remove("push_mode");
        remove("noti_sound_uri");
        remove("noti_sound_enabled");
        remove("noti_vibrate_pattern");
        remove("noti_vibrate_enabled");
        remove("noti_color");

        remove("chan_");
        remove("noti_group");

        remove("upload_fail_count");
        remove("prev_basic");
        remove("prev_appfilters");
        remove("random_smpid_generated");

        remove("next_push_type");

        remove("prev_app_referrer_keys");
    }

    /**
     * Drops only the push registration (pid and ptype) and keeps the ids and settings. The current
     * ptype is saved to ptype_cache first; if ptype is null or empty, the cache keeps whatever it
     * held before.
     */
    public synchronized void removePushInfo() {
        String ptype = getPtype();
        Logger2.info(TAG, "remove push info. type : " + ptype);

        // ptype 은 ptype cache 로 보관.
        if(TextUtils.isEmpty(ptype) == false) {
            // Must run before remove("ptype") below, otherwise the value would already be gone.
            setPtypeCache(getPtype());
        }
        remove("pid");
        remove("ptype");
    }

    /**
     * 저장소 직접 접근 구현.
     */
    @Override protected void putBooleanDirect(Context ctx, String key, boolean bool) {
        // Each direct read or write gets the DatabaseUpgradeUtil instance for the given context
        // and delegates to its matching typed method. Reads use readInteger, readLong and
        // readString for those types, but getBoolean for booleans.
        DatabaseUpgradeUtil.getInstance(ctx).storeBoolean(key, bool);
    }

    @Override protected void putIntegerDirect(Context ctx, String key, int value) {
        DatabaseUpgradeUtil.getInstance(ctx).storeInteger(key, value);
    }

    @Override protected void putLongDirect(Context ctx, String key, long value) {
        DatabaseUpgradeUtil.getInstance(ctx).storeLong(key, value);
    }

    @Override protected void putStringDirect(Context ctx, String key, String data) {
        DatabaseUpgradeUtil.getInstance(ctx).storeString(key, data);
    }

    /**
     * String sets are not supported here: the write and remove overrides do nothing, the read
     * returns null, and both string-set paths are null.
     */
    @Override protected void putStringSetDirect(Context ctx, String key, String data) {
    }

    @Override protected boolean getBooleanDirect(Context ctx, String key, boolean def) {
        return DatabaseUpgradeUtil.getInstance(ctx).getBoolean(key, def);
    }

    @Override protected int getIntegerDirect(Context ctx, String key, int def) {
        return DatabaseUpgradeUtil.getInstance(ctx).readInteger(key, def);
    }

    @Override protected long getLongDirect(Context ctx, String key, long def) {
        return DatabaseUpgradeUtil.getInstance(ctx).readLong(key, def);
    }

    @Override protected String getStringDirect(Context ctx, String key, String def) {
        return DatabaseUpgradeUtil.getInstance(ctx).readString(key, def);
    }

    @Override protected Set<String> getStringSetDirect(Context ctx, String key) {
        return null;
    }

    @Override protected void removeStringSetDirect(Context ctx, String key, String data) {
    }

    @Override protected void removeDirect(Context ctx, String key) {
        DatabaseUpgradeUtil.getInstance(ctx).removeKey(key);
    }

    /**
     * Each value type gets its own path under getUriPrefix(), e.g. strings use the prefix followed
     * by "pref_string/".
     */
    @Override protected String getStringPath() {
        return getUriPrefix() + "pref_string/";
    }

    @Override protected String getIntegerPath() {
        return getUriPrefix() + "pref_integer/";
    }

    @Override protected String getLongPath() {
        return getUriPrefix() + "pref_long/";
    }

    @Override protected String getBooleanPath() {
        return getUriPrefix() + "pref_boolean/";
    }

    @Override protected String getStringSetPath() {
        return null;
    }

    @Override protected String removeStringSetPath() {
        return null;
    }

    /**
     * Removals of every type share the single "pref_delete/" path under the same prefix.
     */
    @Override protected String removePath() {
        return getUriPrefix() + "pref_delete/";
    }

}
