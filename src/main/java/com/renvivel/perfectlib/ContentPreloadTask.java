/*
 * Stateless Rx Action shared through getInstance; each run calls
 * ContentPreloader.logFunStickerContentDone with no arguments.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ContentPreloadTask implements Action {
    private ContentPreloadTask() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ContentPreloader.logFunStickerContentDone();
    }

    /**
     * The private constructor makes this the only instance.
     */
    private static final ContentPreloadTask INSTANCE = new ContentPreloadTask();
}
