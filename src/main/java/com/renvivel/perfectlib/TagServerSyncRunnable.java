/*
 * Runnable that holds one TagHandler.SyncServerCallback, fixed at creation, and passes it to
 * TagHandler.notifyNoLicense each time it runs.
 */
package com.renvivel.perfectlib;

final class TagServerSyncRunnable implements Runnable {
    private final TagHandler.SyncServerCallback callback;

    private TagServerSyncRunnable(TagHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(TagHandler.SyncServerCallback callback) {
        return new TagServerSyncRunnable(callback);
    }

    @Override
    public void run() {
        TagHandler.notifyNoLicense(callback);
    }
}
