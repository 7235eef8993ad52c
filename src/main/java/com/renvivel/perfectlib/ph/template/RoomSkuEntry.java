package com.renvivel.perfectlib.ph.template;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.hc.database.ymk.ImageItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.Collections;
import java.util.List;

/**
 * One entry of a room SKU: the images (menu, item thumbnails, popups) it names.
 */
@Gsonlizable
public final class RoomSkuEntry {

    /** A room entry with no images (a product whose info has no room). */
    public static final RoomSkuEntry EMPTY = new RoomSkuEntry();

    public final List<ImageItem> image;

    private RoomSkuEntry() {
        this.image = Collections.emptyList();
    }

    /** The product's base thumbnail: the path of the entry's "sku_thumbnail" image, or "". */
    public String getBaseThumbnail(SkuEntity sku) {
        return imagePath("sku_thumbnail");
    }

    /** The change-colour thumbnail (image name this build's choice), or "". */
    public String getChangeColorThumbnail(SkuEntity sku) {
        return imagePath("change_color_thumbnail");
    }

    /** The change-pattern thumbnail (image name this build's choice), or "". */
    public String getChangePatternThumbnail(SkuEntity sku) {
        return imagePath("change_pattern_thumbnail");
    }

    private String imagePath(String name) {
        for (ImageItem item : image) {
            if (name.equals(item.attr_name) && item.attr_path != null) {
                return item.attr_path;
            }
        }
        return "";
    }
}
