/*
 * Wraps one Cancelable so that its cancel call can be stored and invoked later as a plain
 * Runnable, for example as a disposal action.
 */
package com.renvivel.perfectlib;

final class CancelRunnable3 implements Runnable {

    private final Cancelable cancelable;

    private CancelRunnable3(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Runnable create(Cancelable cancelable) {
        return new CancelRunnable3(cancelable);
    }

    @Override
    public final void run() {
        cancelable.cancel();
    }
}
