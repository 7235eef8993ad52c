/*
 * Wraps a server configuration reply. The parent constructor parses the JSON and its status; this
 * constructor then rejects any status other than OK and reads five required domain strings, so a
 * built object always holds all five. The two settings getters read the kept JSONObject again on
 * every call. Each looks under the nested sdkSetting object and turns one sub-object into a typed
 * class with the shared Gson instance, so every call returns a new object.
 */
package app.config;

import domain.DomainManager;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig extends ServerResponse {
    private final String testBedDomain;
    private final String productionDomain;
    private final String heServerDomain;
    private final String aiApiDomain;
    private final String aiTestApiDomain;

    public ServerConfig(String json) throws IOException, JSONException {
        super(json);

        // status was already set by the ServerResponse constructor, so a reply such as
        // {"status":"error"} stops here with IllegalStateException.
        if (status != DomainManager.ServerStatus.OK) {
            throw new IllegalStateException("server status is not ok");
        }

        // org.json's getString throws JSONException when a key is missing, so construction fails
        // instead of leaving a domain null.
        testBedDomain = jsonObject.getString("testbeddomain");
        productionDomain = jsonObject.getString("productiondomain");
        heServerDomain = jsonObject.getString("heServerDomain");
        aiApiDomain = jsonObject.getString("aiApiDomain");
        aiTestApiDomain = jsonObject.getString("aiTestApiDomain");
    }

    public final AdvSetting getAdvSetting() {
        // optJSONObject returns null for an absent or non-object key, so a reply without
        // sdkSetting or advSetting yields null and callers must check for it;
        // {"sdkSetting":{"advSetting":{"collectData":["a"]}}} gives collectData ["a"] and a queue
        // size of 0.
        final JSONObject sdkSettingObject = jsonObject.optJSONObject("sdkSetting");
        if (sdkSettingObject != null) {
            final JSONObject advSettingObject = sdkSettingObject.optJSONObject("advSetting");
            if (advSettingObject != null) {
                return SettingsHolder.GSON.fromJson(advSettingObject.toString(), AdvSetting.class);
            }
        }
        return null;
    }

    public final String getAiApiDomain() {
        return aiApiDomain;
    }

    public final String getAiTestApiDomain() {
        return aiTestApiDomain;
    }

    public final String getHeServerDomain() {
        return heServerDomain;
    }

    public final PeriodSetting getPeriodSetting() {
        final JSONObject sdkSettingObject = jsonObject.optJSONObject("sdkSetting");
        if (sdkSettingObject != null) {
            // For {"sdkSetting":{"period":{"nail":{"startDate":100}}}} the result's nail has
            // startDate 100 and endDate -1, and every other range is null.
            final JSONObject periodObject = sdkSettingObject.optJSONObject("period");
            if (periodObject != null) {
                return SettingsHolder.GSON.fromJson(
                        periodObject.toString(), PeriodSetting.class);
            }
        }
        return null;
    }

    public final String getProductionDomain() {
        return productionDomain;
    }

    public final String getTestBedDomain() {
        return testBedDomain;
    }

    @Gsonlizable
    public static final class PeriodSetting {
        /**
         * A range stays null when its key is absent from the period object; a null initializer is
         * not a constant expression, so what Gson writes into these final fields is what later
         * reads see.
         */
        public final PeriodRange makeup = null;
        public final PeriodRange hairColor = null;
        public final PeriodRange skincare = null;
        public final PeriodRange shadeFinder = null;
        public final PeriodRange funSticker = null;
        public final PeriodRange reshape = null;
        public final PeriodRange eyewear = null;
        public final PeriodRange eyewear3D = null;
        public final PeriodRange aiFaceAnalyzer = null;
        public final PeriodRange earring = null;
        public final PeriodRange nail = null;
        public final PeriodRange watch = null;
        public final PeriodRange bracelet = null;
        public final PeriodRange ring = null;
        public final PeriodRange stacking = null;
        public final PeriodRange background = null;
        public final PeriodRange hairStyle = null;
        public final PeriodRange tutorial = null;
        public final PeriodRange necklace = null;

        @Gsonlizable
        public static final class PeriodRange {
            public final long startDate;
            public final long endDate;

            // Assigned here rather than inline so the values filled in by Gson are not constant-folded.
            public PeriodRange() {
                // -1 marks a bound the JSON leaves out, because Gson keeps the values this
                // no-argument constructor assigned for keys it does not find.
                startDate = -1L;
                endDate = -1L;
            }
        }
    }

    @Gsonlizable
    public static final class AdvSetting {
        /**
         * Stays an immutable empty list when collectData is absent; otherwise Gson replaces it
         * with the parsed list.
         */
        public final List<String> collectData = Collections.emptyList();
        public final int countlyEventQueueSize;

        // Assigned here rather than inline so the value filled in by Gson is not constant-folded.
        public AdvSetting() {
            countlyEventQueueSize = 0;
        }
    }
}
