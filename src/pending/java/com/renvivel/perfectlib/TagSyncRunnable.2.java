package com.renvivel.perfectlib;

/**
 * Runnable wrapper that lets a tag sync be scheduled with its callback.
 */
final class TagSyncRunnable implements Runnable {
    private final TagHandler.SyncServerCallback callback;

    private TagSyncRunnable(TagHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(TagHandler.SyncServerCallback callback) {
        return new TagSyncRunnable(callback);
    }

    @Override
    public void run() {
        // Sync results and failures are reported through the captured callback, not the runnable.
        TagHandler.runTagSync(callback);
    }
}
