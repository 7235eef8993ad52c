package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the background SKUs asked for by guid ({@code BackgroundSkuRequest}): each background's guid, last
 * change and payload, {@code {"backgrounds": [{"guid", "lastModified", "payload"}]}} (this build's shape: the
 * server's is not known; the payload is what the {@code BackgroundInfo} row keeps).
 */
@Gsonlizable
public final class GetBackgroundsResponse {

    private final List<Background> backgrounds;

    public GetBackgroundsResponse() {
        backgrounds = Collections.emptyList();
    }

    public List<Background> getBackgrounds() {
        return backgrounds != null ? backgrounds : Collections.<Background>emptyList();
    }

    @Gsonlizable
    public static final class Background {
        public final String guid;
        public final long lastModified;
        public final SkuNetworkTask.SkuData payload;

        Background() {
            guid = "";
            lastModified = 0L;
            payload = new SkuNetworkTask.SkuData();
        }
    }
}
