/*
 * Runnable that holds one VtoObject callback. When run, it passes that callback to
 * VtoPattern.EarringsPattern.notifyEmptyPalettes, which lets the notification be scheduled for
 * later execution.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable4 implements Runnable {

    private final VtoObject.Callback callback;

    // Do not permit instantiation of class
    private VtoCallbackRunnable4(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Runnable create(VtoObject.Callback callback) {
        return new VtoCallbackRunnable4(callback);
    }

    @Override
    public final void run() {
        VtoPattern.EarringsPattern.notifyEmptyPalettes(callback);
    }
}
