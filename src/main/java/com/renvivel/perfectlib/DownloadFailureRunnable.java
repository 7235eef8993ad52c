/*
 * Captures a download error together with the JewelryLookApplier and its DownloadAndApplyCallback,
 * so the failure can be handed on as a Runnable. run passes all three to
 * JewelryLookApplier.access$5200.
 */
package com.renvivel.perfectlib;

final class DownloadFailureRunnable implements Runnable {

    private final JewelryLookApplier owner;
    /**
     * The error is fixed at construction, so every run reports the same Throwable.
     */
    private final Throwable error;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadFailureRunnable(
            JewelryLookApplier owner, Throwable e, JewelryVtoApplier.DownloadAndApplyCallback callback) {
        this.owner = owner;
        this.error = e;
        this.callback = callback;
    }

    public static Runnable create(
            JewelryLookApplier applier, Throwable e, JewelryVtoApplier.DownloadAndApplyCallback callback) {
        return new DownloadFailureRunnable(applier, e, callback);
    }

    @Override
    public void run() {
        JewelryLookApplier.access$5200(owner, error, callback);
    }
}
