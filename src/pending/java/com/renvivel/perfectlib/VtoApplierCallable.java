/*
 * A Callable that holds an ApplierTarget and calls VtoApplier.createApplier with it, so creation
 * runs on whichever thread calls it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoApplierCallable implements Callable {
    private final ApplierTarget target;

    private VtoApplierCallable(ApplierTarget target) {
        this.target = target;
    }

    public static Callable create(ApplierTarget target) {
        return new VtoApplierCallable(target);
    }

    @Override
    public final Object call() throws Exception {
        return VtoApplier.createApplier(target);
    }
}
