/*
 * Runnable that reports a failed apply by passing the apply callback and the Throwable it was
 * given at creation to PhotoMakeupInternal.notifyApplyFailure.
 */
package com.renvivel.perfectlib;

final class ApplyFailureRunnable3 implements Runnable {

    private final VtoApplier.ApplyCallback callback;
    private final Throwable error;

    private ApplyFailureRunnable3(VtoApplier.ApplyCallback applycallback, Throwable throwable) {
        callback = applycallback;
        // The error is stored as given and is neither wrapped nor changed.
        error = throwable;
    }

    public static Runnable create(VtoApplier.ApplyCallback applycallback, Throwable throwable) {
        return new ApplyFailureRunnable3(applycallback, throwable);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyApplyFailure(callback, error);
    }
}
