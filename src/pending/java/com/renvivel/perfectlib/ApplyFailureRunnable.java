/*
 * Deferred error report that captures a Throwable and a VtoApplier.ApplyCallback and passes both
 * to PhotoMakeupInternal.reportApplyError when run, so the report can be posted to another thread;
 * the factory takes the error before the callback.
 */
package com.renvivel.perfectlib;

final class ApplyFailureRunnable implements Runnable {

    private final VtoApplier.ApplyCallback callback;
    private final Throwable error;

    private ApplyFailureRunnable(Throwable error, VtoApplier.ApplyCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(Throwable error, VtoApplier.ApplyCallback callback) {
        return new ApplyFailureRunnable(error, callback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.reportApplyError(this.error, callback);
    }
}
