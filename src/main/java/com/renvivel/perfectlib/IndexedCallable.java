/*
 * Callable that runs NailVtoApplierBase.clearAll for the captured applier and index when call is
 * invoked, and returns its result; creating it does no work.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class IndexedCallable implements Callable {
    private final NailVtoApplierBase owner;
    /**
     * The index is fixed at create, so each instance serves exactly one index.
     */
    private final int index;

    private IndexedCallable(final NailVtoApplierBase owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    public static Callable create(final NailVtoApplierBase owner, final int index) {
        return new IndexedCallable(owner, index);
    }

    @Override
    public final Object call() throws Exception {
        return NailVtoApplierBase.clearAll(this.owner, this.index);
    }
}
