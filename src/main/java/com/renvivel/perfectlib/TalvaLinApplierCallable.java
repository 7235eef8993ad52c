/*
 * Defers TalvaLinApplier.createApplier for one HandApplierTarget until call() runs. The applier is
 * built on the calling thread, and any failure surfaces from call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TalvaLinApplierCallable implements Callable {

    private final HandApplierTarget target;

    private TalvaLinApplierCallable(HandApplierTarget argHandApplierTarget) {
        target = argHandApplierTarget;
    }

    public static Callable create(HandApplierTarget argHandApplierTarget) {
        return new TalvaLinApplierCallable(argHandApplierTarget);
    }

    @Override
    public final Object call() throws Exception {
        return TalvaLinApplier.createApplier(target);
    }
}
