/*
 * Runnable that hands the VtoObject callback it was given at creation to
 * VtoDetail.PaletteMajorDetail.invokeCallback when run.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable implements Runnable {

    private final VtoObject.Callback callback;

    private VtoCallbackRunnable(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(VtoObject.Callback callback) {
        return new VtoCallbackRunnable(callback);
    }

    @Override
    public final void run() {
        VtoDetail.PaletteMajorDetail.invokeCallback(callback);
    }
}
