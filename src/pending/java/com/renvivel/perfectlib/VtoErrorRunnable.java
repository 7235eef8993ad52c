/*
 * Keeps an error and its apply callback until run, then passes both to
 * PhotoMakeupInternal.notifyError, so the report happens on the thread that executes this
 * Runnable.
 */
package com.renvivel.perfectlib;

final class VtoErrorRunnable implements Runnable {

    private final Throwable error;

    private final VtoApplier.ApplyCallback callback;

    private VtoErrorRunnable(Throwable error, VtoApplier.ApplyCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(Throwable error, VtoApplier.ApplyCallback callback) {
        return new VtoErrorRunnable(error, callback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyError(error, callback);
    }

}
