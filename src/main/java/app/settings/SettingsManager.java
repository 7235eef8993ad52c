/*
 * A lazily created singleton over the SharedPrefs store named "PerfectLibSettings". It keeps the
 * raw JSON of the init response along with feature flags and values. Unset feature flags default
 * to true, and unset extra configs to empty. The license and advanced settings are parsed again
 * from the stored JSON on every call, and come back null when nothing valid is stored.
 */
package app.settings;

import android.text.TextUtils;

import app.config.ServerConfig;
import app.prefs.Logger2;
import app.prefs.SharedPrefs;

import java.util.Set;

/**
 * The SDK's stored settings: the last init response and the flags and values kept with it.
 */
public final class SettingsManager extends SharedPrefs {

    private static final String INIT_RESPONSE = "INIT_RESPONSE";
    private static final int DEFAULT_MAX_CACHE_SIZE_IN_MB = 500;

    private static volatile SettingsManager instance;

    private SettingsManager() {
        super("PerfectLibSettings");
    }

    public static SettingsManager getInstance() {
        // Double-checked locking; because the field is volatile, other threads see only a fully
        // built instance.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public boolean isPreviewMode() {
        // Preview mode is off unless it is stored, unlike the feature flags below, which default
        // to on.
        return getBoolean("ENABLE_PREVIEW_MODE", false);
    }

    public void saveInitResponse(ServerConfig response) {
        putStringIfChanged(INIT_RESPONSE, response.getJson());
    }

    /**
     * The last saved init response, or null when none is stored or it no longer parses.
     */
    ServerConfig getInitResponse() {
        String json = getString(INIT_RESPONSE, null);
        // Null and empty stored text both mean that no response is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new ServerConfig(json);
        } catch (Exception e) {
            Logger2.warn("SettingsManager", "stored init response is unreadable", e);
            return null;
        }
    }

    public ServerConfig.PeriodSetting getLicenses() {
        ServerConfig response = getInitResponse();
        return response == null ? null : response.getPeriodSetting();
    }

    public ServerConfig.AdvSetting getInitSettings() {
        ServerConfig response = getInitResponse();
        return response == null ? null : response.getAdvSetting();
    }

    public boolean isLookEnabled() {
        return getBoolean("LOOK_ENABLED", true);
    }

    public boolean isSkuEnabled() {
        return getBoolean("SKU_ENABLED", true);
    }

    public boolean isMakeupExtrasEnabled() {
        return getBoolean("MAKEUP_EXTRAS_ENABLED", true);
    }

    public boolean isNecklaceLiveEnabled() {
        return getBoolean("NECKLACE_LIVE_ENABLED", true);
    }

    public boolean isNecklacePhotoEnabled() {
        return getBoolean("NECKLACE_PHOTO_ENABLED", true);
    }

    public String getEffectExtraConfig() {
        return getString("EFFECT_EXTRA_CONFIG", "");
    }

    public String getPhotoExtraConfig() {
        return getString("PHOTO_EXTRA_CONFIG", "");
    }

    public int getMaxCacheSizeInMb() {
        return getInt("MAX_CACHE_SIZE_IN_MB", DEFAULT_MAX_CACHE_SIZE_IN_MB);
    }
}
