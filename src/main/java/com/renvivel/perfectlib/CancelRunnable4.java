/*
 * Adapts a Cancelable to Runnable, so running this object cancels the wrapped Cancelable;
 * instances are built only through create().
 */
package com.renvivel.perfectlib;

final class CancelRunnable4 implements Runnable {

    private final Cancelable cancelable;

    private CancelRunnable4(Cancelable argCancelable) {
        cancelable = argCancelable;
    }

    public static Runnable create(Cancelable argCancelable) {
        return new CancelRunnable4(argCancelable);
    }

    @Override
    public final void run() {
        cancelable.cancel();
    }
}
