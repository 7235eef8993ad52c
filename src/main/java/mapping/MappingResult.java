package mapping;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the product mapping of one feature type: each SKU with the caller's product id, and
 * each of its items with the caller's shade id.
 */
@Gsonlizable
public final class MappingResult extends SettingsHolder {

    private final List<SkuMapping> skus;

    public MappingResult() {
        skus = Collections.emptyList();
    }

    public List<SkuMapping> getSkus() {
        return skus != null ? skus : Collections.<SkuMapping>emptyList();
    }

    @Gsonlizable
    public static final class SkuMapping {
        public final String skuGUID;
        public final String productId;
        public final List<ItemMapping> items;

        SkuMapping() {
            skuGUID = "";
            productId = "";
            items = Collections.emptyList();
        }
    }

    @Gsonlizable
    public static final class ItemMapping {
        public final String skuItemGUID;
        public final String shadetId;

        ItemMapping() {
            skuItemGUID = "";
            shadetId = "";
        }
    }
}
