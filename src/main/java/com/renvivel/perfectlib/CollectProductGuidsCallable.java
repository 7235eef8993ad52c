package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Defers applyCachedSkus until called, so the owner, index and item list are captured now but
 * the work runs on whichever thread invokes call().
 */
final class CollectProductGuidsCallable implements Callable {
    private final AccessoryVtoApplierBase owner;
    private final int index;
    private final List items;

    private CollectProductGuidsCallable(AccessoryVtoApplierBase owner, int index, List items) {
        this.owner = owner;
        this.index = index;
        this.items = items;
    }

    public static Callable create(AccessoryVtoApplierBase owner, int index, List items) {
        return new CollectProductGuidsCallable(owner, index, items);
    }

    @Override
    public final Object call() throws Exception {
        return AccessoryVtoApplierBase.applyCachedSkus(owner, index, items);
    }
}
