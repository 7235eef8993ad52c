/*
 * Runnable holding one ProgressListener; each run calls TagHandler.syncAllTags with it, so
 * repeated runs report to the same listener.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;

final class TagSyncRunnable implements Runnable {
    private final ProgressListener listener;

    private TagSyncRunnable(ProgressListener skuQuery) {
        this.listener = skuQuery;
    }

    public static Runnable create(ProgressListener skuQuery) {
        return new TagSyncRunnable(skuQuery);
    }

    @Override
    public final void run() {
        TagHandler.syncAllTags(this.listener);
    }
}
