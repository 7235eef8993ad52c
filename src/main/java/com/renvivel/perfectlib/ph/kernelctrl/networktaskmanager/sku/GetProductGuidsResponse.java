package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the SKUs (products) of some SKU items asked for by item guid ({@code query.ProductGuidQuery}):
 * {@code {"items": [{"skuGuid", "productGuid"}]}} (this build's shape: the server's is not known). Here a SKU
 * item's guid is the "SKU guid" and its SKU's guid the "product guid"; an unknown item has an empty product guid.
 */
@Gsonlizable
public final class GetProductGuidsResponse {

    private final List<Item> items;

    public GetProductGuidsResponse() {
        items = Collections.emptyList();
    }

    public List<Item> getItems() {
        return items != null ? items : Collections.<Item>emptyList();
    }

    @Gsonlizable
    public static final class Item {
        private final String skuGuid;
        private final String productGuid;

        Item() {
            skuGuid = "";
            productGuid = "";
        }

        public String getSkuGuid() {
            return skuGuid;
        }

        public String getProductGuid() {
            return productGuid;
        }

        @Override
        public String toString() {
            return skuGuid + "=" + productGuid;
        }
    }
}
