/*
 * A Callable that defers RingVtoApplier.createApplier for a captured hand target until call runs,
 * and returns that method's result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class RingCallable implements Callable {

    private final HandApplierTarget target;

    /**
     * Invoke RingVtoApplier.getRingResult()
     */
    @Override
    public final Object call() throws Exception {
        return RingVtoApplier.createApplier(target);
    }

    private RingCallable(HandApplierTarget target) {
        this.target = target;
    }

    public static Callable create(HandApplierTarget target) {
        return new RingCallable(target);
    }
}
