/*
 * Action that holds one SkuHandler.SyncServerCallback and, when run, passes it to
 * SkuHandler.notifySyncServer; it fits a completion step where no value is emitted.
 */
package com.renvivel.perfectlib;

final class SkuSyncAction implements io.reactivex.functions.Action {
    private final SkuHandler.SyncServerCallback callback;

    private SkuSyncAction(SkuHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(SkuHandler.SyncServerCallback callback) {
        return new SkuSyncAction(callback);
    }

    @Override
    public void run() throws Exception {
        SkuHandler.notifySyncServer(callback);
    }
}
