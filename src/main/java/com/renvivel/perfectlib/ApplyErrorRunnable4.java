/*
 * Defers a clear-all-effects failure report: create captures the applier, the error and the
 * callback, and run later passes all three to NailVtoApplierBase.notifyClearAllEffectsFailure, so
 * the report happens on whichever thread executes this Runnable.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable4 implements Runnable {
    private final NailVtoApplierBase gc;
    private final Throwable throwable;
    private final NailVtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable4(NailVtoApplierBase applyeffecttask, Throwable throwable1, NailVtoApplier.ApplyCallback applycallback)
    {
        gc = applyeffecttask;
        throwable = throwable1;
        callback = applycallback;
    }

    public static Runnable create(NailVtoApplierBase applyeffecttask, Throwable throwable1, NailVtoApplier.ApplyCallback applycallback)
    {
        return new ApplyErrorRunnable4(applyeffecttask, throwable1, applycallback);
    }

    public final void run()
    {
        NailVtoApplierBase.notifyClearAllEffectsFailure(gc, throwable, callback);
    }
}
