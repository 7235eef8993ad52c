/*
 * Gson model of a look listing: a message digest and a list of items, each holding a guid and a
 * last-modified time, with null-safe read-only access.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look;

import com.google.gson.annotations.SerializedName;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.sdkinit.SettingsHolder;
import util.StringUtil;

@Gsonlizable
public final class LookList extends SettingsHolder {
    @SerializedName("messagedigest")
    private final String messageDigest;
    private final List<LookItem> lookList;

    public LookList() {
        messageDigest = "";
        // Gson keeps these defaults only for missing keys; a JSON null for the list can still set
        // it to null, which getLookList handles.
        lookList = Collections.emptyList();
    }

    public String getMessageDigest() {
        // The digest is returned after StringUtil.normalizeDigest, not as stored.
        return StringUtil.normalizeDigest(messageDigest);
    }

    public List<LookItem> getLookList() {
        if (lookList != null) {
            // This is an unmodifiable view of the parsed list, not a copy.
            return Collections.unmodifiableList(lookList);
        }
        return Collections.emptyList();
    }


    @Gsonlizable
    public static final class LookItem {
        public final String guid;
        public final long lastModified;

        LookItem() {
            guid = "";
            lastModified = 0L;
        }
    }
}
