/*
 * Holds a background configuration made of one setting, and each setting lists sticker frames that
 * Gson can read from JSON through the StickerFile mapping. A Builder collects the setting, and
 * build() wraps it in an immutable BackgroundConfig that getBackgroundSetting() returns unchanged.
 */
package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.common.gson.Gsonlizable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class BackgroundConfig {

    @Gsonlizable
    public static final class StickerFile {

        @SerializedName("file_name")
        public final String fileName;

        @SerializedName("align_mode")
        public final String alignMode;

        @SerializedName("sticker_type")
        public final String stickerType;

        /**
         * This field has no SerializedName, so under Gson's default naming its JSON key is the
         * field name itself.
         */
        public final int bestFrameIndex;

        /**
         * No-argument constructor for Gson, which creates the object here and then fills the final
         * fields from JSON; keys missing from the JSON keep these null and zero defaults.
         */
        StickerFile() {
            fileName = null;
            alignMode = null;
            stickerType = null;
            bestFrameIndex = 0;
        }

        public StickerFile(final String fileName, final String alignMode, final String stickerType, final int bestFrameIndex) {
            this.fileName = fileName;
            this.alignMode = alignMode;
            this.stickerType = stickerType;
            this.bestFrameIndex = bestFrameIndex;
        }
    }

    public static class BackgroundSetting {
        public final String name;
        public final String description;
        public final String iconUrl;
        public final int priority;

        /**
         * Both lists are stored as the references passed in, so later changes the caller makes to
         * them show through this setting.
         */
        public final List<StickerFile> frames;
        public final List<StickerFile> alternateFrames;

        public BackgroundSetting(final String name, final String description, final String iconUrl,
                                 final int priority, final List<StickerFile> frames, final List<StickerFile> alternateFrames) {
            this.name = name;
            this.description = description;
            this.iconUrl = iconUrl;
            this.priority = priority;
            this.frames = frames;
            this.alternateFrames = alternateFrames;
        }
    }

    private final BackgroundSetting backgroundSetting;

    /**
     * Package-private, so code outside this package has to go through Builder.
     */
    BackgroundConfig(final BackgroundSetting backgroundSetting) {
        this.backgroundSetting = backgroundSetting;
    }

    public final BackgroundSetting getBackgroundSetting() {
        return backgroundSetting;
    }

    public static class Builder {
        private BackgroundSetting backgroundSetting;

        public Builder setSetting(final BackgroundSetting backgroundSetting) {
            this.backgroundSetting = backgroundSetting;
            return this;
        }

        /**
         * If setSetting was never called, the built config holds a null setting; each call creates
         * a new config around the current setting.
         */
        public BackgroundConfig build() {
            return new BackgroundConfig(backgroundSetting);
        }
    }
}
