/*
 * Defers a call to NailVtoApplierBase.applyEffectIdList until call runs, using the applier, index,
 * item list and reverse flag captured at creation. The list is held by reference, so changes made
 * to it before call are seen.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ScheduledLoadCallable implements Callable {

    private final NailVtoApplierBase owner;
    private final int index;
    private final List items;
    private final boolean reverse;

    private ScheduledLoadCallable(
            NailVtoApplierBase owner, int index, List items, boolean reverse) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.reverse = reverse;
    }

    public static Callable create(
            NailVtoApplierBase owner, int index, List items, boolean reverse) {
        return new ScheduledLoadCallable(owner, index, items, reverse);
    }

    @Override
    public Object call() throws Exception {
        return NailVtoApplierBase.applyEffectIdList(owner, index, items, reverse);
    }
}
