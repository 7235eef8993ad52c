package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

/**
 * Shared stateless BiConsumer that stores a Sku into a Map. The first argument must be the Map and
 * the second the Sku.
 */
final class MapSkuConsumer implements FunctionalInterfaces.BiConsumer {

    private static final FunctionalInterfaces.BiConsumer INSTANCE = new MapSkuConsumer();

    private MapSkuConsumer() {
    }

    public static FunctionalInterfaces.BiConsumer getInstance() {
        return MapSkuConsumer.INSTANCE;
    }

    @Override
    public final void accept(Object obj, Object obj1) throws Exception {
        ApplyEffectUtility.putSku((Map) obj, (Sku) obj1);
    }
}
