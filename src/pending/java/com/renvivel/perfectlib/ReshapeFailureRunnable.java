/*
 * Deferred error report that captures a Throwable and a ReshapeIntensitiesCallback and passes both
 * to PhotoMakeupInternal.reportReshapeError when run; like ApplyFailureRunnable, its factory takes
 * the error before the callback.
 */
package com.renvivel.perfectlib;

final class ReshapeFailureRunnable implements Runnable {

    private final VtoApplier.ReshapeIntensitiesCallback callback;
    private final Throwable error;

    private ReshapeFailureRunnable(Throwable error, VtoApplier.ReshapeIntensitiesCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(Throwable error, VtoApplier.ReshapeIntensitiesCallback callback) {
        return new ReshapeFailureRunnable(error, callback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.reportReshapeError(this.error, callback);
    }
}
