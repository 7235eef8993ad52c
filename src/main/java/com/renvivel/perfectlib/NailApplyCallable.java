/*
 * Callable that holds off NailVtoApplier.createApplier for one HandApplierTarget until call. The
 * applier is then built on whichever thread invokes call, and the created object is returned.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NailApplyCallable implements Callable {
    private final HandApplierTarget target;

    private NailApplyCallable(HandApplierTarget handApplierTarget) {
        this.target = handApplierTarget;
    }

    public static Callable create(HandApplierTarget handApplierTarget) {
        return new NailApplyCallable(handApplierTarget);
    }

    @Override
    public final Object call() throws Exception {
        return NailVtoApplier.createApplier(this.target);
    }
}
