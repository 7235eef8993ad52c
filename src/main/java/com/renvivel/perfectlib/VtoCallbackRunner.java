/*
 * Runnable that hands its VtoObject.Callback to EmptyVtoDetail.notifyEmptyPatterns when run, so
 * that call happens on whatever thread executes it.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunner implements Runnable {

    private final VtoObject.Callback callback;

    private VtoCallbackRunner(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(final VtoObject.Callback callback) {
        return new VtoCallbackRunner(callback);
    }

    @Override
    public final void run() {
        EmptyVtoDetail.notifyEmptyPatterns(callback);
    }
}
