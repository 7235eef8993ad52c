package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the SKU tree of one feature type: the guids of its SKUs and the digest to send next time.
 */
@Gsonlizable
public final class SkuListResponse extends SettingsHolder {

    private final String messageDigest;
    private final List<String> skuGuids;

    public SkuListResponse() {
        messageDigest = "";
        skuGuids = Collections.emptyList();
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public List<String> getSkuGuids() {
        return skuGuids != null ? skuGuids : Collections.<String>emptyList();
    }
}
