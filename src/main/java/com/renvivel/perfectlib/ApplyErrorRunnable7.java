/*
 * Runnable that defers one failed effect-id preparation to
 * AccessoryVtoApplierBase.onApplyEffectIdsPrepareError, passing along the applier, the error and
 * the caller's callback. It captures all three at creation so the report can run later, for
 * example posted to another thread.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable7 implements Runnable {

    private final AccessoryVtoApplierBase manager;

    private final Throwable throwable;

    private final AccessoryVtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable7(AccessoryVtoApplierBase manager, Throwable throwable,
            AccessoryVtoApplier.ApplyCallback callback) {
        this.manager = manager;
        this.throwable = throwable;
        this.callback = callback;
    }

    public static Runnable create(AccessoryVtoApplierBase manager, Throwable throwable,
            AccessoryVtoApplier.ApplyCallback callback) {
        return new ApplyErrorRunnable7(manager, throwable, callback);
    }

    @Override
    public final void run() {
        // Delegates with the same three values in the order they were captured; this runnable adds
        // no handling of its own, so any reporting to the callback happens in the base class.
        AccessoryVtoApplierBase.onApplyEffectIdsPrepareError(manager, throwable, callback);
    }
}
