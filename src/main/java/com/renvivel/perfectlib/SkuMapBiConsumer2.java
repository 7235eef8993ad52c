package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-argument adapter that forwards a HashMap and a SkuEntity to SkuHandler together with the
 * captured flag and map.
 */
final class SkuMapBiConsumer2 implements io.reactivex.functions.BiConsumer {

    private final SkuHandler handler;

    private final boolean flag;

    private final Map map;

    private SkuMapBiConsumer2(SkuHandler skuHandler, boolean flag, Map map) {
        this.handler = skuHandler;
        this.flag = flag;
        this.map = map;
    }

    public static io.reactivex.functions.BiConsumer create(SkuHandler skuHandler, boolean flag, Map map) {
        return new SkuMapBiConsumer2(skuHandler, flag, map);
    }

    @Override // io.reactivex.functions.BiConsumer
    public void accept(Object obj, Object obj2) throws Exception {
        // The casts require the first argument to be a HashMap and the second a SkuEntity;
        // anything else throws ClassCastException.
        SkuHandler.access$18600(this.handler, this.flag, this.map, (HashMap) obj, (SkuEntity) obj2);
    }
}
