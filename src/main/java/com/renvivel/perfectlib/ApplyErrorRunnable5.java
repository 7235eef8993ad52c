/*
 * Defers an error report by holding an owner, a throwable and an apply callback. When run, it
 * passes all three to AccessoryVtoApplierBase.onClearAllEffectsPrepareError, so the report happens
 * on whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable5 implements Runnable {

    private final AccessoryVtoApplierBase owner;
    private final Throwable error;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable5(AccessoryVtoApplierBase owner, Throwable error, AccessoryVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.error = error;
        this.callback = callback;
    }

    /**
     * The constructor is private, so this factory is the only way to build one. No argument is
     * checked, and nulls are passed on to the handler.
     */
    public static Runnable create(AccessoryVtoApplierBase owner, Throwable e,
                                  AccessoryVtoApplier.ApplyCallback callback) {
        return new ApplyErrorRunnable5(owner, e, callback);
    }

    @Override
    public final void run() {
        AccessoryVtoApplierBase.onClearAllEffectsPrepareError(owner, error, callback);
    }
}
