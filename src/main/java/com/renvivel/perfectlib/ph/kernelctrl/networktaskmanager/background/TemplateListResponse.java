/*
 * Gson model of the server's template list. Each Template maps the server's lowercase or
 * snake_case keys onto Java fields through SerializedName, and fields missing from the response
 * keep the empty-string and zero values set in the no-argument constructor.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.common.gson.Gsonlizable;

import app.sdkinit.SettingsHolder;

import java.util.Collections;
import java.util.List;

@Gsonlizable
public final class TemplateListResponse extends SettingsHolder {
    /**
     * Starts as an immutable empty list, so a response without a templates key yields no templates
     * and MetadataExtractor reports the guid as not found.
     */
    private final List<Template> templates = Collections.emptyList();

    public final List<Template> getTemplates() {
        // Read-only view, so callers cannot change the list this response holds.
        return Collections.unmodifiableList(this.templates);
    }

    @Gsonlizable
    public static final class Template {
        public final String tid;
        public final String guid;
        public final String type;
        public final String name;
        public final String thumbnail;
        @com.google.gson.annotations.SerializedName("expireddate")
        public final String expiredDate;
        @com.google.gson.annotations.SerializedName("publishdate")
        public final String publishDate;
        /**
         * Not annotated, so Gson uses the Java field name as the JSON key, as it does for tid,
         * guid, type, name, thumbnail and downloadFileSize.
         */
        public final long lastModified;
        public final long downloadFileSize;
        @com.google.gson.annotations.SerializedName("usage_type")
        public final String usageType;
        @com.google.gson.annotations.SerializedName("downloadurl")
        public final String downloadURL;
        @com.google.gson.annotations.SerializedName("downloadchecksum")
        public final String downloadCheckSum;

        // Assigned here rather than inline so the values Gson sets are not replaced by constants.
        Template() {
            tid = "";
            guid = "";
            type = "";
            name = "";
            thumbnail = "";
            expiredDate = "";
            publishDate = "";
            lastModified = 0L;
            downloadFileSize = 0L;
            usageType = "";
            downloadURL = "";
            downloadCheckSum = "";
        }
    }
}
