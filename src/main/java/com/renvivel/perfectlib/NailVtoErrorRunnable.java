/*
 * Captures an applier, a failure and a ProductIdCallback so that
 * NailVtoApplierBase.notifyGetProductIdsFailure can be called later, for instance once this
 * Runnable is posted to another thread. The error is stored as given, so its stack trace still
 * points to where it was thrown.
 */
package com.renvivel.perfectlib;

final class NailVtoErrorRunnable implements Runnable {

    private final NailVtoApplierBase base;
    private final Throwable error;
    private final NailVtoApplier.ProductIdCallback callback;

    private NailVtoErrorRunnable(
        NailVtoApplierBase base,
        Throwable error,
        NailVtoApplier.ProductIdCallback callback) {
        this.base = base;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase base, Throwable error, NailVtoApplier.ProductIdCallback callback) {
        return new NailVtoErrorRunnable(base, error, callback);
    }

    @Override
    public final void run() {
        NailVtoApplierBase.notifyGetProductIdsFailure(base, error, callback);
    }
}
