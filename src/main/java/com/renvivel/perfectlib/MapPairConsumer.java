/*
 * Shared stateless RxJava BiConsumer that hands a Map and an Android Pair to SkuHandler.putPair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.Map;

final class MapPairConsumer implements io.reactivex.functions.BiConsumer {
    private static final MapPairConsumer INSTANCE = new MapPairConsumer();

    private MapPairConsumer() {
    }

    public static io.reactivex.functions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object map, Object pair) throws Exception {
        // The first argument must be a Map and the second a Pair, or the casts throw
        // ClassCastException.
        SkuHandler.putPair((Map) map, (Pair) pair);
    }
}
