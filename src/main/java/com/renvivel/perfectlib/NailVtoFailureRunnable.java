/*
 * Carries an applier, an error and an effect-ID callback until it is run, then hands all three to
 * NailVtoApplierBase.notifyGetEffectIdsFailure. Building it through the factory lets the failure
 * report be posted to another thread and executed there.
 */
package com.renvivel.perfectlib;

final class NailVtoFailureRunnable implements Runnable {

    private final NailVtoApplierBase applier;

    private final Throwable error;

    private final NailVtoApplier.EffectIdCallback callback;

    // Do not permit instantiation of class
    private NailVtoFailureRunnable(NailVtoApplierBase applier, Throwable error, NailVtoApplier.EffectIdCallback callback) {
        this.applier = applier;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase applier, Throwable error, NailVtoApplier.EffectIdCallback callback) {
        return new NailVtoFailureRunnable(applier, error, callback);
    }

    @Override
    public final void run() {
        NailVtoApplierBase.notifyGetEffectIdsFailure(applier, error, callback);
    }
}
