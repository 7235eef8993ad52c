/*
 * Callable that defers AccessoryVtoApplierBase.applyEffectIdList for one applier, an int index and
 * a list of effect ids. Capturing them at creation lets the list be applied later, on the thread
 * that runs call.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ListLoadCallable2 implements Callable {

    private final AccessoryVtoApplierBase manager;

    private final int index;

    /**
     * Kept by reference, so changes the caller makes to the list before call runs are seen by the
     * delegate.
     */
    private final List list;

    private ListLoadCallable2(AccessoryVtoApplierBase manager, int index, List list) {
        this.manager = manager;
        this.index = index;
        this.list = list;
    }

    public static Callable create(AccessoryVtoApplierBase manager, int index, List list) {
        return new ListLoadCallable2(manager, index, list);
    }

    @Override
    public final Object call() throws Exception {
        // The arguments are passed in the order applier, index, list; the result and any exception
        // come straight from the base class.
        return AccessoryVtoApplierBase.applyEffectIdList(manager, index, list);
    }
}
