/*
 * Wraps a Cancelable in a Runnable so a cancel can be passed wherever a plain Runnable is
 * expected. Each run calls cancel on the same held object.
 */
package com.renvivel.perfectlib;

final class CancelRunnable2 implements Runnable {

    private final Cancelable cancelable;

    private CancelRunnable2(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Runnable create(Cancelable cancelable) {
        return new CancelRunnable2(cancelable);
    }

    @Override
    public void run() {
        cancelable.cancel();
    }
}
