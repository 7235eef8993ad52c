/*
 * Shared stateless BiConsumer that casts its first input to Map and its second to Sku and passes
 * both to ApplyEffectUtility.access$6700, so callers must keep that order.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

final class MapSkuConsumer implements io.reactivex.functions.BiConsumer {

    private static final io.reactivex.functions.BiConsumer INSTANCE = new MapSkuConsumer();

    private MapSkuConsumer() {
    }

    public static io.reactivex.functions.BiConsumer getInstance() {
        return MapSkuConsumer.INSTANCE;
    }

    @Override
    public final void accept(Object map, Object metadata) throws Exception {
        ApplyEffectUtility.access$6700((Map) map, (Sku) metadata);
    }
}
