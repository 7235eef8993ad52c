package com.renvivel.perfectlib.ph.template;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.hc.database.ymk.ImageItem;

import java.util.Collections;
import java.util.List;

/**
 * One entry of a room SKU: the images (menu, item thumbnails, popups) it names.
 */
@Gsonlizable
public final class RoomSkuEntry {

    public final List<ImageItem> image;

    private RoomSkuEntry() {
        this.image = Collections.emptyList();
    }
}
