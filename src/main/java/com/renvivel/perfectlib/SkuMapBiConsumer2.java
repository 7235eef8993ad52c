/*
 * Captures a handler, a mapping flag and a GUID table once at creation. On every accept it passes
 * them, with the two runtime arguments, to SkuHandler.access$18600, and it holds no state beyond
 * those three final fields.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-argument adapter that forwards a HashMap and a SkuEntity to SkuHandler together with the
 * captured mapping flag and GUID table.
 */
final class SkuMapBiConsumer2 implements io.reactivex.functions.BiConsumer {

    private final SkuHandler handler;

    private final boolean useMapping;

    /**
     * Held by reference, not copied, so later changes the creator makes to this map are seen at
     * each accept.
     */
    private final Map originalToMappedProductGuidTable;

    private SkuMapBiConsumer2(SkuHandler handler, boolean useMapping, Map originalToMappedProductGuidTable) {
        this.handler = handler;
        this.useMapping = useMapping;
        this.originalToMappedProductGuidTable = originalToMappedProductGuidTable;
    }

    public static io.reactivex.functions.BiConsumer create(SkuHandler handler, boolean useMapping, Map originalToMappedProductGuidTable) {
        return new SkuMapBiConsumer2(handler, useMapping, originalToMappedProductGuidTable);
    }

    @Override // io.reactivex.functions.BiConsumer
    public void accept(Object productTable, Object product) throws Exception {
        // The casts throw ClassCastException if the first argument is not a HashMap or the second
        // is not a SkuEntity; a null argument passes a cast unchanged.
        SkuHandler.access$18600(this.handler, this.useMapping, this.originalToMappedProductGuidTable, (HashMap) productTable, (SkuEntity) product);
    }
}
