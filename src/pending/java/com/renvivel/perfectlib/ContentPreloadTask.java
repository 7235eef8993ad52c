package com.renvivel.perfectlib;

import com.renvivel.perfectlib.RxFunctions.ActionTask;

/**
 * Stateless action shared as a single instance; each run triggers the preload again.
 */
final class ContentPreloadTask implements ActionTask {
    private ContentPreloadTask() {
    }

    public static ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        // Any exception from the preload propagates to whoever runs this action.
        ContentPreloader.runPreload();
    }

    private static final ContentPreloadTask INSTANCE = new ContentPreloadTask();
}
