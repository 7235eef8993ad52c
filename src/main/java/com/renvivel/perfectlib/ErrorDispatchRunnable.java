/*
 * Packages a callback and an error into a Runnable so the failure report can run later, on
 * whatever thread or executor receives it. Each run calls onFailure with the error stored at
 * creation.
 */
package com.renvivel.perfectlib;

final class ErrorDispatchRunnable implements Runnable {

    private final EffectApplier.ApplyCallback callback;

    private final Throwable error;

    // Do not permit instantiation of class
    private ErrorDispatchRunnable(EffectApplier.ApplyCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable create(EffectApplier.ApplyCallback callback, Throwable error) {
        return new ErrorDispatchRunnable(callback, error);
    }

    @Override
    public final void run() {
        callback.onFailure(error);
    }
}
