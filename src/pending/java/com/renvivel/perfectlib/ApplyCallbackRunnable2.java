/*
 * Runnable built by create around one VtoApplier.ApplyCallback. Nothing happens until run is
 * called on some thread, and that thread is where FenneRoInternal.access$17500 receives the
 * callback.
 */
package com.renvivel.perfectlib;

final class ApplyCallbackRunnable2 implements Runnable {
    private final VtoApplier.ApplyCallback callback;

    private ApplyCallbackRunnable2(VtoApplier.ApplyCallback applyCallback) {
        this.callback = applyCallback;
    }

    public static Runnable create(VtoApplier.ApplyCallback applyCallback) {
        return new ApplyCallbackRunnable2(applyCallback);
    }

    @Override
    public final void run() {
        // Notifies the captured apply callback through FenneRoInternal when run.
        FenneRoInternal.access$17500(this.callback);
    }
}
