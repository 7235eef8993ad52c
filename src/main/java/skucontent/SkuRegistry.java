package skucontent;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SKUs stored in this process, by guid: a SKU is registered when it is written to the database. */
public final class SkuRegistry {
    private static final Map<String, Sku> SKUS = new LinkedHashMap<>();

    private SkuRegistry() {
    }

    public static void register(Sku sku) {
        synchronized (SKUS) {
            SKUS.put(sku.skuGUID, sku);
        }
    }
}
