/*
 * Wraps a Cancelable as a Runnable whose run calls cancel, so the cancellation can be handed to
 * anything that accepts a Runnable.
 */
package com.renvivel.perfectlib;

final class CancelRunnable implements Runnable {

    private final Cancelable cancelable;

    /**
     * Invoke cancelable.cancel()
     */
    @Override
    public final void run() {
        this.cancelable.cancel();
    }

    private CancelRunnable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Runnable create(Cancelable cancelable) {
        return new CancelRunnable(cancelable);
    }
}
