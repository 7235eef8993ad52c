/*
 * Adapts SkuHandler.handlePair to an RxJava Consumer, binding one SkuLoader when it is created so
 * that each stream item only has to supply its Pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Sends each emitted Pair to SkuHandler.handlePair together with the captured loader.
 */
final class PairConsumer
implements io.reactivex.functions.Consumer {
    private final app.multimap.SkuLoader source;

    private PairConsumer(app.multimap.SkuLoader skuLoader) {
        this.source = skuLoader;
    }

    public static io.reactivex.functions.Consumer of(app.multimap.SkuLoader skuLoader) {
        return new PairConsumer(skuLoader);
    }

    @Override
    public final void accept(Object object) throws Exception {
        // An item that is not a Pair fails this cast with ClassCastException before handlePair
        // runs.
        SkuHandler.handlePair(this.source, (Pair)object);
    }
}
