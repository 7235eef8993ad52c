/*
 * Captures an EffectApplier, an index and an item list so that
 * EffectApplier.applyEffectIdsInternal runs with them later, on whatever thread invokes call. Its
 * result becomes the call's result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class IndexedItemsCallable implements Callable {
    private final int index;
    private final List items;
    private final EffectApplier owner;

    private IndexedItemsCallable(EffectApplier effectApplier, int i, List list) {
        this.owner = effectApplier;
        this.index = i;
        this.items = list;
    }

    public static Callable create(EffectApplier effectApplier, int i, List list) {
        return new IndexedItemsCallable(effectApplier, i, list);
    }

    @Override
    public final Object call() throws Exception {
        return EffectApplier.applyEffectIdsInternal(this.owner, this.index, this.items);
    }
}
