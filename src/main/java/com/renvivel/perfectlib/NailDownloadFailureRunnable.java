/*
 * Defers a download-and-apply failure report. It holds the applier, the error and the callback,
 * and when run it passes all three to NailVtoApplierBase.notifyApplyLookFailure. This lets the
 * report be queued for execution on a later thread.
 */
package com.renvivel.perfectlib;

final class NailDownloadFailureRunnable implements Runnable {

    private final NailVtoApplierBase applier;

    private final Throwable error;

    private final NailVtoApplier.DownloadAndApplyCallback callback;

    // Do not permit instantiation of class
    private NailDownloadFailureRunnable(NailVtoApplierBase applier, Throwable error, NailVtoApplier.DownloadAndApplyCallback callback) {
        this.applier = applier;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase applier, Throwable error, NailVtoApplier.DownloadAndApplyCallback callback) {
        return new NailDownloadFailureRunnable(applier, error, callback);
    }

    @Override
    public final void run() {
        NailVtoApplierBase.notifyApplyLookFailure(applier, error, callback);
    }
}
