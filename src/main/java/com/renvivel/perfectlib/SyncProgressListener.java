/*
 * Adapts a SkuHandler.SyncServerCallback to ProgressListener so that sync progress reports reach
 * the callback; each onProgress value is passed straight to progress without scaling or clamping.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;
import com.renvivel.perfectlib.SkuHandler.SyncServerCallback;

final class SyncProgressListener implements ProgressListener {
    private final SyncServerCallback callback;

    private SyncProgressListener(SyncServerCallback syncServerCallback) {
        this.callback = syncServerCallback;
    }

    public static ProgressListener create(SyncServerCallback syncServerCallback) {
        return new SyncProgressListener(syncServerCallback);
    }

    @Override
    public final void onProgress(final double progress) {
        this.callback.progress(progress);
    }
}
