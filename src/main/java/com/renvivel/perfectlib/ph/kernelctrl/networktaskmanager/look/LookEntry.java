/*
 * Immutable look record made through its nested Builder; the constructor copies each builder field
 * once, so later builder changes don't affect entries already built.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class LookEntry {
    public final String guid;
    public final String type;
    public final LookDetails payload;
    public final String expiredDate;
    public final long lastModified;
    public final boolean isDownloaded;

    /**
     * The constructor is public and takes the Builder directly, so build() is only a shortcut for
     * calling it.
     */
    public LookEntry(final Builder builder) {
        guid = builder.guid;
        type = builder.type;
        payload = builder.payload;
        expiredDate = builder.expiredDate;
        lastModified = builder.lastModified;
        isDownloaded = builder.isDownloaded;
    }

    public static final class Builder {
        private String guid;
        private String type;
        private LookDetails payload;
        private String expiredDate;
        /**
         * -1 marks a last-modified time that was never set, so an entry built without
         * setLastModified carries -1.
         */
        private long lastModified = -1L;
        /**
         * Unlike the other builder fields, this one is public, so it can be set directly as well
         * as through setDownloaded.
         */
        public boolean isDownloaded = false;

        /**
         * No field is checked, so any String or LookDetails left unset is null in the built entry.
         */
        public LookEntry build() {
            return new LookEntry(this);
        }

        public Builder setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
            return this;
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setDownloaded(boolean isDownloaded) {
            this.isDownloaded = isDownloaded;
            return this;
        }

        public Builder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder setPayload(LookDetails payload) {
            this.payload = payload;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }
    }
}
