package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the SKUs asked for by guid (SkuListRequest): each SKU's metadata, {"skus": [..]} (this build's shape).
 */
@Gsonlizable
public final class SkuListResult extends SettingsHolder {

    private final List<Sku> skus;

    public SkuListResult() {
        skus = Collections.emptyList();
    }

    public List<Sku> getSkus() {
        return skus != null ? skus : Collections.<Sku>emptyList();
    }
}
