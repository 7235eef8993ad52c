package com.renvivel.perfectlib;

import com.renvivel.perfectlib.NetworkTasks.SkuQuery;

/**
 * Runs a full tag sync, reporting to the captured query listener.
 */
final class TagSyncRunnable implements Runnable {
    private final SkuQuery listener;

    private TagSyncRunnable(SkuQuery skuQuery) {
        this.listener = skuQuery;
    }

    public static Runnable create(SkuQuery skuQuery) {
        return new TagSyncRunnable(skuQuery);
    }

    @Override
    public final void run() {
        // Runs synchronously on whichever thread executes this runnable.
        TagHandler.syncAllTags(this.listener);
    }
}
