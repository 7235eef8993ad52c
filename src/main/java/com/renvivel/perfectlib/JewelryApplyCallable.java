/*
 * Callable that defers JewelryVtoApplier.access$4700 on the HandApplierTarget captured at
 * creation. Nothing runs until call, so the work happens on whichever scheduler or thread invokes
 * it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class JewelryApplyCallable implements Callable {

    private final HandApplierTarget target;

    private JewelryApplyCallable(HandApplierTarget target) {
        this.target = target;
    }

    public static Callable create(HandApplierTarget target) {
        return new JewelryApplyCallable(target);
    }

    @Override
    public final Object call() throws Exception {
        // Exceptions thrown by the delegate propagate out of call unchanged.
        return JewelryVtoApplier.access$4700(target);
    }
}
