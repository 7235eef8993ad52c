/*
 * Runnable holding a DownloadLooksCallback. When run, it calls LookHandler.onEmptyDownloadLooks
 * with it, so the empty-result notice can be scheduled rather than made inline.
 */
package com.renvivel.perfectlib;

final class LookDownloadRunnable2 implements Runnable {
    private final LookHandler.DownloadLooksCallback callback;

    private LookDownloadRunnable2(final LookHandler.DownloadLooksCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(final LookHandler.DownloadLooksCallback callback) {
        return new LookDownloadRunnable2(callback);
    }

    @Override
    public final void run() {
        LookHandler.onEmptyDownloadLooks(callback);
    }
}
