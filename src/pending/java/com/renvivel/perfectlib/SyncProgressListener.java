package com.renvivel.perfectlib;

import com.renvivel.perfectlib.NetworkTasks.SkuQuery;
import com.renvivel.perfectlib.SkuHandler.SyncServerCallback;

/**
 * Forwards sync progress from the sku query to the sync callback.
 */
final class SyncProgressListener implements SkuQuery {
    private final SyncServerCallback callback;

    private SyncProgressListener(SyncServerCallback syncServerCallback) {
        this.callback = syncServerCallback;
    }

    public static SkuQuery create(SyncServerCallback syncServerCallback) {
        return new SyncProgressListener(syncServerCallback);
    }

    @Override
    public final void onProgress(final double progress) {
        // The progress value is passed through unchanged.
        this.callback.progress(progress);
    }
}
