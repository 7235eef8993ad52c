package com.renvivel.perfectlib.ph.template;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of a downloaded SKU's room block (Sku.info.room): its version and the SKUs whose room
 * images it lists.
 */
@Gsonlizable
public final class ProductDetailsItem {

    /** The room of a SKU whose JSON has none: no images. */
    public static final ProductDetailsItem DEFAULT = new ProductDetailsItem();

    public final String attr_version;
    public final List<RoomSku> skus;

    private ProductDetailsItem() {
        this.attr_version = "";
        this.skus = Collections.emptyList();
    }
}
