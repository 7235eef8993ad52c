/*
 * Gson model of a nail look listing: a message digest and a list of items, each holding a guid and
 * a last-modified time, exposed through accessors that never return null.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook;

import com.google.gson.annotations.SerializedName;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.sdkinit.SettingsHolder;
import util.StringUtil;

@Gsonlizable
public final class NailLookList extends SettingsHolder {
    @SerializedName("messagedigest")
    private final String messageDigest;
    private final List<NailLookItem> items;

    /**
     * Gson keeps these defaults only when a key is absent; a JSON null for items can still leave
     * the field null, which getItems guards against.
     */
    public NailLookList() {
        messageDigest = "";
        items = Collections.emptyList();
    }

    public String getMessageDigest() {
        // The raw digest goes through StringUtil.normalizeDigest before it is returned.
        return StringUtil.normalizeDigest(messageDigest);
    }

    public List<NailLookItem> getItems() {
        if (items != null) {
            // The result is a read-only view that wraps the parsed list rather than copying it.
            return Collections.unmodifiableList(items);
        }
        return Collections.emptyList();
    }


    @Gsonlizable
    public static final class NailLookItem {
        public final String guid;
        public final long lastModified;

        NailLookItem() {
            guid = "";
            lastModified = 0L;
        }
    }
}
