/*
 * Runnable that holds one VtoApplier.ApplyCallback and, when run, passes it to the static
 * FenneRoInternal.notifyEmpty, so that notification happens only when the runnable executes.
 */
package com.renvivel.perfectlib;

final class ApplyCallbackRunnable implements Runnable {
    private final VtoApplier.ApplyCallback callback;

    private ApplyCallbackRunnable(VtoApplier.ApplyCallback applyCallback) {
        this.callback = applyCallback;
    }

    public static Runnable create(VtoApplier.ApplyCallback applyCallback) {
        return new ApplyCallbackRunnable(applyCallback);
    }

    @Override
    public final void run() {
        FenneRoInternal.notifyEmpty(this.callback);
    }
}
