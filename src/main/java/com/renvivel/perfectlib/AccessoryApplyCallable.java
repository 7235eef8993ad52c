/*
 * Defers building an accessory applier until the Callable runs: call() passes the target captured
 * at creation to AccessoryVtoApplier.createApplier and returns the applier it builds.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class AccessoryApplyCallable implements Callable {
    private final AccessoryApplierTarget target;

    private AccessoryApplyCallable(AccessoryApplierTarget accessoryApplierTarget) {
        target = accessoryApplierTarget;
    }

    public static Callable create(AccessoryApplierTarget accessoryApplierTarget) {
        return new AccessoryApplyCallable(accessoryApplierTarget);
    }

    @Override
    public final Object call() throws Exception {
        return AccessoryVtoApplier.createApplier(target);
    }
}
