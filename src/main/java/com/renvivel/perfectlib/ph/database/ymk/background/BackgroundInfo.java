/*
 * Holds one background entry, built through Builder, and turns its raw JSON strings into usable
 * objects. The constructor requires guid and rootFolder to be non-null. It parses data into UiData
 * and payload into SkuData, then makes one StickerFrameProvider per foreground and per background
 * sticker. Parse failures are logged and replaced by empty defaults, so getters never see
 * half-parsed state. usageType is kept as the AnalyticsEvent2 value string and mapped back on
 * read.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import app.prefs.Logger2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask;

import app.io.IoUtils;
import json.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Gsonlizable
public class BackgroundInfo {
    public final String guid;
    /**
     * Raw payload JSON, kept as given so the DAO can write it back unchanged; its parsed form is
     * parsePayload.
     */
    public final String payload;
    /**
     * Stores AnalyticsEvent2's value string rather than the enum; getUsageType converts it back
     * with fromValue.
     */
    private final String usageType;
    public final int version;
    public final String expiredDate;
    public final String rootFolder;
    /**
     * Raw UI JSON, written back as-is by the DAO; parseData holds the parsed form.
     */
    public final String data;
    public final boolean isDeleted;

    /**
     * Never null: empty or unparseable data yields a default UiData.
     */
    private final UiData parseData;
    /**
     * Null only when payload is null or empty; a payload that fails to parse gives an empty
     * SkuData instead.
     */
    private final SkuNetworkTask.SkuData parsePayload;

    /**
     * Filled once by the constructor, one provider per sticker, in list order.
     */
    private final List<FrameProvider> foregroundFrameProviders = new ArrayList<>();
    private final List<FrameProvider> backgroundFrameProviders = new ArrayList<>();

    @Gsonlizable
    public static final class UiData {
        public final String guid;
        public final String thumbnail;
        @SerializedName("foreground_sticker")
        public final List<BackgroundConfig.StickerFile> foregroundStickers;
        @SerializedName("background_sticker")
        public final List<BackgroundConfig.StickerFile> backgroundStickers;
        @SerializedName("best_frame_index")
        public final int bestFrameIndex;
        public final int version;

        /**
         * Defaults for missing or failed data; the empty lists make buildFrameProviders add
         * nothing, and the empty thumbnail leaves getThumbnailPath with just the folder part.
         */
        UiData() {
            guid = "";
            thumbnail = "";
            foregroundStickers = Collections.emptyList();
            backgroundStickers = Collections.emptyList();
            bestFrameIndex = 0;
            version = 0;
        }
    }

    private BackgroundInfo(Builder builder) {
        // Throws NullPointerException when setGuid was never called, since Builder has no guid
        // default; rootFolder defaults to "" and fails only if set to null.
        guid = Objects.requireNonNull(builder.guid);
        payload = builder.payload;
        usageType = builder.usageType;
        version = builder.version;
        expiredDate = builder.expiredDate;
        rootFolder = Objects.requireNonNull(builder.rootFolder);
        data = builder.data;
        isDeleted = builder.isDeleted;

        // parseData must be assigned before buildFrameProviders, which reads its sticker lists.
        parseData = TextUtils.isEmpty(builder.data) ? new UiData() : parseUiData(builder.data);
        parsePayload = TextUtils.isEmpty(builder.payload) ? null : parsePayloadJson(builder.payload);

        buildFrameProviders();
    }

    public static String getFileName(String file) {
        // Example: "a/b/c.png" gives "c.png"; with no slash lastIndexOf is -1, so the whole string
        // is returned.
        return file.substring(file.lastIndexOf("/") + 1);
    }

    public static String getParentPath(String file) {
        // Example: "a/b/c.png" gives "a/b"; with no slash this becomes substring(0, -1), which
        // throws StringIndexOutOfBoundsException.
        return file.substring(0, file.lastIndexOf("/"));
    }

    private static SkuNetworkTask.SkuData parsePayloadJson(String payload) {
        try {
            // requireNonNull turns a null result, such as JSON "null", into an exception so it
            // falls through to the default below.
            return Objects.requireNonNull(GsonHolder.gson.fromJson(payload, SkuNetworkTask.SkuData.class));
        } catch (Throwable e) {
            Logger2.error("BackgroundInfo", "[parsePayload] failed", e);
            // Any Throwable is logged and swallowed, so construction never fails on a bad payload.
            return new SkuNetworkTask.SkuData();
        }
    }

    private static UiData parseUiData(String uiData) {
        try {
            // A null parse result is treated as a failure and replaced by default UiData.
            return Objects.requireNonNull(GsonHolder.gson.fromJson(uiData, UiData.class));
        } catch (Throwable e) {
            Logger2.error("BackgroundInfo", "[parseUiData] failed", e);
            return new UiData();
        }
    }

    private void buildFrameProviders() {
        for (BackgroundConfig.StickerFile sticker : parseData.foregroundStickers) {
            // Every provider, foreground or background, gets the same bestFrameIndex from UiData.
            foregroundFrameProviders.add(new StickerFrameProvider(sticker, rootFolder, parseData.bestFrameIndex));
        }
        for (BackgroundConfig.StickerFile sticker : parseData.backgroundStickers) {
            backgroundFrameProviders.add(new StickerFrameProvider(sticker, rootFolder, parseData.bestFrameIndex));
        }
    }

    public static final class Builder {
        private String guid;
        private String payload;
        /**
         * Unset usage type means FREE; rootFolder defaults to "" so the constructor's null check
         * passes when it is not set.
         */
        private String usageType = AnalyticsEvent2.FREE.value;
        private String expiredDate;
        private String rootFolder = "";
        private boolean isDeleted;
        private String data;
        private int version;

        public final Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public final Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public final Builder setUsageType(AnalyticsEvent2 usageType) {
            // Dereferences the argument, so a null usage type throws here.
            this.usageType = usageType.value;
            return this;
        }

        public final Builder setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
            return this;
        }

        public final Builder setRootFolder(String rootFolder) {
            this.rootFolder = rootFolder;
            return this;
        }

        public final Builder setData(String data) {
            this.data = data;
            return this;
        }

        public final BackgroundInfo build() {
            // Parsing and provider creation all happen here, so build() may throw
            // NullPointerException on a null guid or rootFolder.
            return new BackgroundInfo(this);
        }

        public final Builder setDeleted(boolean deleted) {
            isDeleted = deleted;
            return this;
        }

        public final Builder setVersion(int val) {
            version = val;
            return this;
        }
    }

    public final SkuNetworkTask.SkuData getParsePayload() {
        return parsePayload;
    }

    public final AnalyticsEvent2 getUsageType() {
        return AnalyticsEvent2.fromValue(usageType);
    }

    // full path
    public final String getThumbnailPath() {
        // An empty rootFolder yields "" rather than the bare thumbnail name; otherwise the folder,
        // passed through IoUtils.ensureTrailingSlash, is joined to the thumbnail file name.
        return !TextUtils.isEmpty(rootFolder) ? IoUtils.ensureTrailingSlash(rootFolder) + parseData.thumbnail : "";
    }

    public final List<BackgroundConfig.StickerFile> getForegroundStickers() {
        // Returns UiData's list itself; with no data this is Collections.emptyList(), which
        // rejects changes.
        return parseData.foregroundStickers;
    }

    public final List<BackgroundConfig.StickerFile> getBackgroundStickers() {
        return parseData.backgroundStickers;
    }
}
