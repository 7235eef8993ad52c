/*
 * Runnable that calls TagHandler.clearCache with a ProgressListener captured at creation, so that
 * call can be scheduled and run later on another thread.
 */
package com.renvivel.perfectlib;

final class TagRunnable2
implements Runnable {
    private final app.network.ProgressListener callback;

    private TagRunnable2(app.network.ProgressListener SkuQuery) {
        this.callback = SkuQuery;
    }

    public static Runnable create(app.network.ProgressListener SkuQuery) {
        return new TagRunnable2(SkuQuery);
    }

    @Override
    public final void run() {
        TagHandler.clearCache(this.callback);
    }
}
