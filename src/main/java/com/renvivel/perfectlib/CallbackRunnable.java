/*
 * Defers EmptyVtoDetail.notifyEmptyPalettes for one captured VtoObject callback until run, so the
 * call can be posted to whatever thread or executor the caller picks.
 */
package com.renvivel.perfectlib;

final class CallbackRunnable implements Runnable {

    private final VtoObject.Callback callback;

    private CallbackRunnable(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(VtoObject.Callback callback) {
        return new CallbackRunnable(callback);
    }

    @Override
    public final void run() {
        EmptyVtoDetail.notifyEmptyPalettes(callback);
    }
}
