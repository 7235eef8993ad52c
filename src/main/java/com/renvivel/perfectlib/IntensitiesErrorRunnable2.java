/*
 * Packages an intensities failure for later delivery: when run, it calls
 * NailVtoApplierBase.notifyGetIntensitiesFailure with the owning applier, the error and the
 * caller's callback, all captured at creation.
 */
package com.renvivel.perfectlib;

final class IntensitiesErrorRunnable2 implements Runnable {

    private final NailVtoApplierBase owner;

    /**
     * Held until run, so the failure is reported on whatever thread executes this Runnable rather
     * than where it was created.
     */
    private final Throwable error;

    private final NailVtoApplier.IntensitiesCallback callback;

    private IntensitiesErrorRunnable2(NailVtoApplierBase owner, Throwable error,
                                      NailVtoApplier.IntensitiesCallback callback) {

        this.owner = owner;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase owner, Throwable error, NailVtoApplier.IntensitiesCallback callback) {
        return new IntensitiesErrorRunnable2(owner, error, callback);
    }

    @Override
    public final void run() {
        NailVtoApplierBase.notifyGetIntensitiesFailure(owner, error, callback);
    }

}
