/*
 * Holds one server template's metadata: guid, usage type, download URL, checksum and expiry are
 * public finals read by the download and parse steps, while name, thumbnail, size, publish date
 * and last-modified time sit in private fields. Instances come only from the nested Builder, whose
 * setters accept any value including null; the constructor checks only guid, failing with
 * NullPointerException when it was never set.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.ph.database.ymk.background.AnalyticsEvent2;

import java.util.Objects;

public final class BackgroundTemplateMetadata {

    /**
     * Required: the constructor rejects null, and the downloader builds file and folder names from
     * it.
     */
    public final String guid;
    public final AnalyticsEvent2 usageType;
    public final String downloadUrl;
    /**
     * Expected MD5 hex digest of the archive; Md5CheckFunction skips the check when this is null
     * or empty.
     */
    public final String checksum;
    public final String expiredDate;
    private String name;
    private String thumbnail;
    private long fileSize;
    private String publishDate;
    private long lastModified;

    private BackgroundTemplateMetadata(final Builder builder) {
        this.guid = Objects.requireNonNull(builder.guid);
        this.usageType = builder.usageType;
        this.name = builder.name;
        this.thumbnail = builder.thumbnail;
        this.fileSize = builder.fileSize;
        this.downloadUrl = builder.downloadUrl;
        this.checksum = builder.checksum;
        this.publishDate = builder.publishDate;
        this.expiredDate = builder.expiredDate;
        this.lastModified = builder.lastModified;
    }

    /**
     * Mutable builder; unset long fields stay 0 and unset strings stay null.
     */
    public static final class Builder {
        private String guid;
        private AnalyticsEvent2 usageType;
        private String name;
        private String thumbnail;
        private long fileSize;
        private String downloadUrl;
        private String checksum;
        private String publishDate;
        private String expiredDate;
        private long lastModified;

        public Builder setFileSize(final long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setUsageType(final AnalyticsEvent2 usageType) {
            this.usageType = usageType;
            return this;
        }

        public Builder setGuid(final String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setLastModified(final long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        public Builder setThumbnail(final String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setDownloadUrl(final String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setChecksum(final String checksum) {
            this.checksum = checksum;
            return this;
        }

        public Builder setPublishDate(final String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public Builder setExpiredDate(final String expiredDate) {
            this.expiredDate = expiredDate;
            return this;
        }

        /**
         * May be called more than once; each call copies the builder's current values into a new
         * object.
         */
        public BackgroundTemplateMetadata build() {
            return new BackgroundTemplateMetadata(this);
        }
    }
}
