/*
 * Holds one feature type's product list answer as a list of products, each with a guid string and
 * a last-modified time, with empty defaults so that missing values read as empty or zero.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the product list of one feature type: each product's GUID and when it last changed.
 */
@Gsonlizable
public final class ProductListResponse extends SettingsHolder {

    private final List<Product> products;

    public ProductListResponse() {
        products = Collections.emptyList();
    }

    public List<Product> getProducts() {
        // A null list field comes back as an empty list, so callers can loop over the result
        // without a null check.
        return products != null ? products : Collections.<Product>emptyList();
    }

    @Gsonlizable
    public static final class Product {
        private final String guid;
        private final long lastModified;

        /**
         * These defaults stay in place when the answer gives no value for a field.
         */
        Product() {
            guid = "";
            lastModified = 0L;
        }

        public String getGuid() {
            return guid;
        }

        public long getLastModified() {
            return lastModified;
        }
    }
}
