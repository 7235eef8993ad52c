/*
 * Runnable that holds a VtoObject.Callback and, when run, hands it to
 * VtoDetail.MajorDetail.notifyCallback. This lets the notification be scheduled on any executor.
 */
package com.renvivel.perfectlib;

final class VtoDetailRunnable implements Runnable {
    private final VtoObject.Callback callback;

    private VtoDetailRunnable(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(final VtoObject.Callback callback) {
        return new VtoDetailRunnable(callback);
    }

    @Override
    public final void run() {
        VtoDetail.MajorDetail.notifyCallback(callback);
    }
}
