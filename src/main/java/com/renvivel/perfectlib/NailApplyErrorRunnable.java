/*
 * Captures an applier, a failure and an apply callback so the failure report can run later. When
 * run executes, it passes all three to NailVtoApplierBase.notifyApplyEffectIdsFailure.
 */
package com.renvivel.perfectlib;

final class NailApplyErrorRunnable implements Runnable {

    private final NailVtoApplierBase nailVtoApplierBase;
    private final Throwable throwable;
    private final NailVtoApplier.ApplyCallback callback;

    /**
     * Invoke NailVtoApplierBase.notifyApplyEffectIdsFailure()
     */
    @Override
    public final void run() {
        NailVtoApplierBase.notifyApplyEffectIdsFailure(nailVtoApplierBase, throwable, callback);
    }

    /**
     * The throwable sits between the applier and the callback, which is the order the static call
     * in run expects.
     */
    private NailApplyErrorRunnable(NailVtoApplierBase applierBase, Throwable throwable, NailVtoApplier.ApplyCallback callback) {
        this.nailVtoApplierBase = applierBase;
        this.throwable = throwable;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase applierBase, Throwable throwable, NailVtoApplier.ApplyCallback callback) {
        return new NailApplyErrorRunnable(applierBase, throwable, callback);
    }
}
