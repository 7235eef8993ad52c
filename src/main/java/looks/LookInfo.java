/*
 * Immutable look values that are built only through Builder, because the constructor is private.
 * Builder(guid) starts with "" strings, scale 0, downloadable false and the makeup category.
 * Builder(LookInfo) copies every field so a caller can change a few and build a new LookInfo,
 * leaving the original untouched.
 */
package looks;

/**
 * A look (preset) of a parsed template: guid, resource scale, name and description JSON, thumbnail and preview
 * image, source, panel mode, whether it came from the server, version and category.
 */
public final class LookInfo {
    /** What a look is for; its value is what is stored. */
    public enum Category {
        MAKEUP("makeup"),
        NAIL("nail"),
        JEWELRY("jewelry");

        /**
         * The text stored in category; Builder defaults to MAKEUP's value, "makeup".
         */
        public final String value;

        Category(String value) {
            this.value = value;
        }
    }

    public final String guid;
    public final float scale;
    public final String nameJson;
    public final String descriptionJson;
    public final String thumbnail;
    public final String previewImage;
    public final String sourceType;
    public final String mode;
    public final boolean downloadable;
    public final String version;
    /**
     * Plain text rather than the enum: setCategory accepts any string, so a value outside
     * Category's three can reach here.
     */
    public final String category;
    /** Where the look's inner file is kept, "" for none. */
    public final String filePath;
    /** The fun sticker the look needs, "" for none. */
    public final String funStickerId;

    /**
     * Copies each builder field once. Changing the builder afterwards does not affect a LookInfo
     * that has already been built.
     */
    private LookInfo(Builder b) {
        guid = b.guid;
        scale = b.scale;
        nameJson = b.nameJson;
        descriptionJson = b.descriptionJson;
        thumbnail = b.thumbnail;
        previewImage = b.previewImage;
        sourceType = b.sourceType;
        mode = b.mode;
        downloadable = b.downloadable;
        version = b.version;
        category = b.category;
        filePath = b.filePath;
        funStickerId = b.funStickerId;
    }

    public static final class Builder {
        /**
         * Final and without a setter, so a copy made with Builder(LookInfo) always keeps the same
         * guid.
         */
        private final String guid;
        /**
         * 0.0f unless setScale is called.
         */
        private float scale;
        private String nameJson = "";
        private String descriptionJson = "";
        private String thumbnail = "";
        private String previewImage = "";
        private String sourceType = "";
        private String mode = "";
        private boolean downloadable;
        private String version = "";
        /**
         * A new look counts as makeup until setCategory changes it.
         */
        private String category = Category.MAKEUP.value;
        /**
         * No setter exists, so only Builder(LookInfo) can give this a value other than "".
         */
        private String filePath = "";
        private String funStickerId = "";

        public Builder(String guid) {
            this.guid = guid;
        }

        /** A builder holding a look's values, to build a changed copy. */
        public Builder(LookInfo info) {
            this(info.guid);
            // Goes through the setters for the eleven values that have one. The two fields after
            // it are assigned directly; filePath has no setter.
            setScale(info.scale).setNameJson(info.nameJson).setDescriptionJson(info.descriptionJson)
                    .setThumbnail(info.thumbnail).setPreviewImage(info.previewImage).setSourceType(info.sourceType)
                    .setMode(info.mode).setDownloadable(info.downloadable).setVersion(info.version)
                    .setCategory(info.category);
            this.filePath = info.filePath;
            this.funStickerId = info.funStickerId;
        }

        public Builder setFunStickerId(String funStickerId) {
            this.funStickerId = funStickerId;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setNameJson(String nameJson) {
            this.nameJson = nameJson;
            return this;
        }

        public Builder setDescriptionJson(String descriptionJson) {
            this.descriptionJson = descriptionJson;
            return this;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setPreviewImage(String previewImage) {
            this.previewImage = previewImage;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setDownloadable(boolean downloadable) {
            this.downloadable = downloadable;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * The argument is not checked against Category values.
         */
        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        /**
         * Each call returns a new LookInfo from the current builder state, so one builder can
         * produce several looks.
         */
        public LookInfo build() {
            return new LookInfo(this);
        }
    }
}
