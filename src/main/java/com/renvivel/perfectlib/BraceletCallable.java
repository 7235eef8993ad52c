/*
 * Callable that defers building a bracelet applier: the HandApplierTarget captured at create
 * reaches BraceletVtoApplier.createApplier only when call runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class BraceletCallable implements Callable {
    private final HandApplierTarget target;

    private BraceletCallable(final HandApplierTarget target) {
        this.target = target;
    }

    public static Callable create(final HandApplierTarget target) {
        return new BraceletCallable(target);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from createApplier passes straight out, since call declares throws
        // Exception.
        return BraceletVtoApplier.createApplier(this.target);
    }
}
