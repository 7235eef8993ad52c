/*
 * Defers a call to NailVtoApplierBase.clearPositions until call() runs, for example when a
 * fromCallable source is subscribed to, using the applier, index and effect-id set captured at
 * creation.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import java.util.concurrent.Callable;

final class GcSetCallable implements Callable {
    private final NailVtoApplierBase applier;
    private final int index;
    /**
     * The set is held by reference, so changes made to it before call() runs are what
     * clearPositions receives.
     */
    private final Set effectIds;

    private GcSetCallable(NailVtoApplierBase applier, int index, Set effectIds) {
        this.applier = applier;
        this.index = index;
        this.effectIds = effectIds;
    }

    public static Callable create(NailVtoApplierBase applier, int index, Set effectIds) {
        return new GcSetCallable(applier, index, effectIds);
    }

    @Override
    public Object call() throws Exception {
        return NailVtoApplierBase.clearPositions(applier, index, effectIds);
    }
}
