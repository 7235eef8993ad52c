/*
 * Builds the MCSDK_download_look analytics event for each stage of downloading a look. Callers
 * fill a DownloadLookBuilder with a stage and a source, plus an optional guid, elapsed time and
 * size, then call send. The builder drops events whose source is UNKNOWN; otherwise it builds the
 * event from its fields and hands it to ParamsBase.send.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadLookEvent extends ParamsBase {
    private DownloadLookEvent(DownloadLookBuilder builder) {
        super("MCSDK_download_look");

        // This class uses the one-argument super constructor, so its version is null and
        // baseParams would throw. It builds its own map and sets "ver" by hand instead.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("status", builder.status.eventName);
        // The guid key is left out for a null or empty guid.
        if (!TextUtils.isEmpty(builder.guid)) {
            params.put("look_guid", builder.guid);
        }

        // The size is null unless setDownloadSeconds was called, and setParams then removes the
        // null entry, so no size key is sent.
        params.put("size", builder.size);
        // A duration of zero or less is treated as unset, and no timing key is written. The stage
        // decides which key a positive duration is stored under.
        if (builder.durationMillis > 0) {
            params.put(builder.status.durationKey, Long.toString(builder.durationMillis));
        }

        setParams(params);
    }

    public enum DownloadStatus {
        /**
         * click to download look
         */
        CLICK_DOWNLOAD("click_download", ""),

        /**
         * start download look
         */
        START_DOWNLOAD("start_download", "diff_time_1"),

        /**
         * complete download look
         */
        COMPLETE_DOWNLOAD("complete_download", "diff_time_2"),

        /**
         * look is available
         */
        LOOK_AVAILABLE("look_available", "diff_time_3"),

        /**
         * fail to download look
         */
        FAIL_DOWNLOAD("fail_download", "");

        private final String eventName;

        private final String durationKey;

        DownloadStatus(String eventName, String durationKey) {
            this.eventName = eventName;
            this.durationKey = durationKey;
        }
    }

    public enum DownloadSource {
        UNKNOWN("unknown"),
        STORE("store"),
        CAM("cam");

        private final String value;

        DownloadSource(String value) {
            this.value = value;
        }
    }

    public static final class DownloadLookBuilder {
        private final DownloadStatus status;
        private final DownloadSource source;
        private String guid;
        private String size;
        private long durationMillis;
        private boolean cached;

        public DownloadLookBuilder(DownloadStatus status, DownloadSource source) {
            this.status = status;
            this.source = source;
        }

        public final void send() {
            // Events with an unknown source are discarded silently. The source itself is never
            // written into the parameters.
            if (source == DownloadSource.UNKNOWN) {
                return;
            }

            new DownloadLookEvent(this).send();
        }

        public final DownloadLookBuilder setDuration(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public final DownloadLookBuilder setDownloadSeconds(long millis) {
            double seconds = millis / 1000d;
            // Formats the value with three decimals in the default locale. For example, 1500 ms
            // gives 1.5 and then "1.500"; some locales use a comma in place of the dot.
            size = String.format("%1.3f", seconds);
            return this;
        }

        public final DownloadLookBuilder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public final DownloadLookBuilder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }
    }
}
