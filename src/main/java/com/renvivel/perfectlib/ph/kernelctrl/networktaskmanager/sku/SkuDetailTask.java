/*
 * Holds the product-mask answer as nested results: each result pairs a product guid and
 * last-modified time with a Detail listing SKU guids. Each list or nested-object getter swaps null
 * for an empty value, so a caller can go results, then getDetail, then getSkuGuids without null
 * checks.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the product-mask answer: for each product asked about, the SKUs its mask lets through.
 */
@Gsonlizable
public final class SkuDetailTask extends SettingsHolder {

    private final List<SkuDetailResult> results;

    public SkuDetailTask() {
        results = Collections.emptyList();
    }

    public List<SkuDetailResult> getResults() {
        return results != null ? results : Collections.<SkuDetailResult>emptyList();
    }

    @Gsonlizable
    public static final class SkuDetailResult {
        private final String productGuid;
        private final long lastModified;
        private final Detail detail;

        SkuDetailResult() {
            productGuid = "";
            lastModified = 0L;
            detail = new Detail();
        }

        public String getProductGuid() {
            return productGuid;
        }

        public long getLastModified() {
            return lastModified;
        }

        public Detail getDetail() {
            // A null field yields a new empty Detail on every call; it is not stored, so changes
            // made to it are lost.
            return detail != null ? detail : new Detail();
        }
    }

    @Gsonlizable
    public static final class Detail {
        private final List<String> skuGuids;

        Detail() {
            skuGuids = Collections.emptyList();
        }

        public List<String> getSkuGuids() {
            return skuGuids != null ? skuGuids : Collections.<String>emptyList();
        }
    }
}
