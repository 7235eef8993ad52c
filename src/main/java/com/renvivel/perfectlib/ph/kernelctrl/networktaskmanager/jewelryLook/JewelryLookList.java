/*
 * Gson model of a jewelry look listing: a message digest and a list of entries, each holding a
 * guid and a last-modified time, read through accessors that never return null.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook;

import com.google.gson.annotations.SerializedName;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.sdkinit.SettingsHolder;
import util.StringUtil;

@Gsonlizable
public final class JewelryLookList extends SettingsHolder {
    @SerializedName("messagedigest")
    private final String messageDigest;
    private final List<JewelryItem> items;

    /**
     * These defaults stay only for keys absent from the JSON; an explicit JSON null can still
     * leave items null, which getItems covers.
     */
    public JewelryLookList() {
        messageDigest = "";
        items = Collections.emptyList();
    }

    public String getMessageDigest() {
        // The stored digest is not returned as is; it goes through StringUtil.normalizeDigest
        // first.
        return StringUtil.normalizeDigest(messageDigest);
    }

    public List<JewelryItem> getItems() {
        if (items != null) {
            // This is a read-only view over the parsed list, not a copy; callers can't modify the
            // list through it.
            return Collections.unmodifiableList(items);
        }
        return Collections.emptyList();
    }


    @Gsonlizable
    public static final class JewelryItem {
        public final String guid;
        public final long lastModified;

        JewelryItem() {
            guid = "";
            lastModified = 0L;
        }
    }
}
