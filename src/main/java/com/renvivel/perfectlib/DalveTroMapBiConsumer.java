/*
 * Stateless BiConsumer, kept as one shared instance, that casts the accumulator to Map and the
 * element to DalveTroRecord and hands both to ApplyEffectUtility.access$11400; a wrong type for
 * either argument throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;

import java.util.Map;

/**
 * Collector step that puts each DalveTroRecord into the accumulating map.
 */
final class DalveTroMapBiConsumer implements io.reactivex.functions.BiConsumer {

    private static final DalveTroMapBiConsumer instance = new DalveTroMapBiConsumer();

    private DalveTroMapBiConsumer() {
    }

    public static io.reactivex.functions.BiConsumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object list, Object item) throws Exception {
        ApplyEffectUtility.access$11400((Map) list, (DalveTroRecord) item);
    }
}
