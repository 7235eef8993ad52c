/*
 * Defers the report of a failed accessory apply preparation. The factory captures the applier, the
 * error and the callback, and run later hands all three to
 * AccessoryVtoApplierBase.onApplyPrepareError, so the report happens wherever the Runnable is
 * executed rather than where the error was caught.
 */
package com.renvivel.perfectlib;

final class AccessoryVtoErrorRunnable implements Runnable {
    private final AccessoryVtoApplierBase applier;
    private final Throwable error;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryVtoErrorRunnable(AccessoryVtoApplierBase applier, Throwable error, AccessoryVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(AccessoryVtoApplierBase applier, Throwable error, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryVtoErrorRunnable(applier, error, callback);
    }

    @Override
    public void run() {
        // The applier is passed so that onApplyPrepareError can act on its state while reporting.
        AccessoryVtoApplierBase.onApplyPrepareError(applier, error, callback);
    }
}
