package com.renvivel.perfectlib.ph.template;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * One SKU of a room block, with its entries.
 */
@Gsonlizable
public final class RoomSku {

    public final List<RoomSkuEntry> sku;

    private RoomSku() {
        this.sku = Collections.emptyList();
    }
}
