/*
 * Runnable that holds an already-known Throwable and ApplyCallback and, when run, passes both to
 * PhotoMakeupInternal.notifyApplyErrorSafely. The report therefore happens on whichever thread
 * invokes run, not where the error was captured.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable8 implements Runnable {
    private final Throwable error;
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable8(final Throwable error, final VtoApplier.ApplyCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(final Throwable error, final VtoApplier.ApplyCallback callback) {
        return new ApplyErrorRunnable8(error, callback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyApplyErrorSafely(this.error, this.callback);
    }
}
