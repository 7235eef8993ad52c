/*
 * Binds an apply callback to one Throwable captured at creation. Running it reports that same
 * error through onFailure, so it can be posted to another thread and run later.
 */
package com.renvivel.perfectlib;

final class FailureNotifyRunnable implements Runnable {

    private final EffectApplier.ApplyCallback callback;

    private final Throwable error;

    // Do not permit instantiation of class
    private FailureNotifyRunnable(EffectApplier.ApplyCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable create(EffectApplier.ApplyCallback callback, Throwable error) {
        return new FailureNotifyRunnable(callback, error);
    }

    @Override
    public final void run() {
        callback.onFailure(error);
    }
}
