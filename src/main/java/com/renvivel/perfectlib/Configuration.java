package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

/**
 * Immutable settings object; only Builder creates one, and modelPath is required.
 */
@Keep
@KeepPublicClassMembers
public final class Configuration {

    @Keep
    @KeepPublicClassMembers
    public enum FunStickerQuality {
        /**
         * Standard Definition.
         */
        SD,

        /**
         * High Definition.
         */
        HD
    }

    @Keep
    @KeepPublicClassMembers
    public enum ImageSource {
        /**
         * Image file data.
         */
        FILE,

        /**
         * A URL string.
         */
        URL
    }

    /**
     * Never null: the constructor rejects a missing model path.
     */
    final PerfectLib.ModelPath modelPath;
    final Path preloadPath;
    final Path configFile;
    final ImageSource imageSource;
    final FunStickerQuality funStickerQuality;
    /**
     * May be null when setUserId was not called or was given null.
     */
    final String userId;
    final boolean developerMode;
    final boolean mappingMode;
    final boolean previewMode;
    /**
     * The live camera's debug overlay; no builder setting turns it on.
     */
    final boolean useOverlay = false;
    /**
     * Both recommendation IDs are set together and stay null unless setSkinCareRecommendationId
     * was called.
     */
    final String skinCareSurveyId;
    final String skinCareSettingId;
    /**
     * Built from an assets model path with an empty string and every other setting at its default.
     */
    static final Configuration DEFAULT_CONFIGURATION = Configuration.builder().setModelPath(PerfectLib.ModelPath.assets("")).build();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and not thread-safe; each build call makes a new Configuration from the current
     * values.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {

        private PerfectLib.ModelPath modelPath;
        private Path preloadPath;
        private Path configFile;
        private String userId;
        private boolean developerMode;
        private boolean mappingMode;
        private boolean previewMode;
        private String skinCareSurveyId;
        private String skinCareSettingId;
        /**
         * Defaults to FILE when setImageSource is never called.
         */
        private ImageSource imageSource = ImageSource.FILE;
        /**
         * Defaults to SD when setFunStickerQuality is never called.
         */
        private FunStickerQuality funStickerQuality = FunStickerQuality.SD;

        /**
         * Model path setting for PerfectLib.
         *
         * @param modelPath The model path.
         */
        public final Builder setModelPath(PerfectLib.ModelPath modelPath) {
            // Fails at once so a null path is reported here rather than later in build.
            Objects.requireNonNull(modelPath, "modelPath can't be null");
            this.modelPath = modelPath;
            return this;
        }

        /**
         * Optional preload/lib path setting for PerfectLib.
         *
         * @param preloadPath The preload path.
         */
        public final Builder setPreloadPath(Path preloadPath) {
            // Null is allowed and clears an earlier value.
            this.preloadPath = preloadPath;
            return this;
        }

        /**
         * Optional configuration file for PerfectLib.
         *
         * @param configFile The configuration file.
         */
        public final Builder setConfigFile(Path configFile) {
            // Null is allowed and clears an earlier value.
            this.configFile = configFile;
            return this;
        }

        /**
         * The userId to identify the user.
         *
         * @param userId The userId can be identified into user
         */
        public final Builder setUserId(String userId) {
            // Null is allowed; no format is checked.
            this.userId = userId;
            return this;
        }

        /**
         * Sets developer mode.
         *
         * @param developerMode For developer only.
         */
        public final Builder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /**
         * Sets mapping mode.
         *
         * @param mappingMode For developer only.
         */
        public final Builder setMappingMode(boolean mappingMode) {
            this.mappingMode = mappingMode;
            return this;
        }

        /**
         * Sets preview mode.
         *
         * @param previewMode For developer only.
         */
        public final Builder setPreviewMode(boolean previewMode) {
            this.previewMode = previewMode;
            return this;
        }

        /**
         * The source type of image data.
         *
         * @param imageSource The images received by API.
         */
        public final Builder setImageSource(ImageSource imageSource) {
            Objects.requireNonNull(imageSource, "imageSource can't be null");
            this.imageSource = imageSource;
            return this;
        }

        /**
         * The quality of fun stickers, HD or SD.
         *
         * @param funStickerQuality HD or SD.
         */
        public final Builder setFunStickerQuality(FunStickerQuality funStickerQuality) {
            Objects.requireNonNull(funStickerQuality, "funStickerQuality can't be null");
            this.funStickerQuality = funStickerQuality;
            return this;
        }

        /**
         * The survey ID and setting ID for skin care recommendation.
         */
        public final Builder setSkinCareRecommendationId(String skinCareSurveyId, String skinCareSettingId) {
            // getClass throws NullPointerException on null, so neither ID may be null.
            skinCareSurveyId.getClass();
            // If skinCareSettingId is null, the survey ID is already stored when the exception is
            // thrown.
            this.skinCareSurveyId = skinCareSurveyId;

            skinCareSettingId.getClass();
            this.skinCareSettingId = skinCareSettingId;

            return this;
        }

        /**
         * Throws NullPointerException when setModelPath was never called.
         */
        public final Configuration build() {
            return new Configuration(this);
        }
    }

    private Configuration(Builder builder) {
        // Checked again because a Builder can reach build without setModelPath.
        modelPath = Objects.requireNonNull(builder.modelPath, "modelPath can't be null");
        preloadPath = builder.preloadPath;
        configFile = builder.configFile;
        imageSource = builder.imageSource;
        funStickerQuality = builder.funStickerQuality;
        developerMode = builder.developerMode;
        mappingMode = builder.mappingMode;
        previewMode = builder.previewMode;
        userId = builder.userId;
        skinCareSurveyId = builder.skinCareSurveyId;
        skinCareSettingId = builder.skinCareSettingId;
    }

    /**
     * userId and both recommendation IDs are included, so this text can carry user-identifying
     * values.
     */
    @Override
    public final String toString() {
        //@formatter:off
        return MoreObjects.toStringHelper("Configuration")
            .add("modelPath", modelPath)
            .add("preloadPath", preloadPath)
            .add("configurationFile", configFile)
            .add("imageSource", imageSource)
            .add("funStickerQuality", funStickerQuality)
            .add("userId",userId)
            .add("isDeveloperMode", developerMode)
            .add("isMappingMode",  mappingMode)
            .add("isPreviewMode",  previewMode)
            .add("skinCareSurveyId", skinCareSurveyId)
            .add("skinCareSettingId", skinCareSettingId)
            .toString();
        //@formatter:on
    }
}
