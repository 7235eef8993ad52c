/*
 * Completion action with no state, kept as one shared instance; when run, it calls
 * ContentPreloader.logDalveTroComplete.
 */
package com.renvivel.perfectlib;

final class ContentPreloadRunnable3 implements io.reactivex.functions.Action {

    private static final ContentPreloadRunnable3 instance = new ContentPreloadRunnable3();

    private ContentPreloadRunnable3() {}

    public static io.reactivex.functions.Action instance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        // Any exception thrown here propagates, as the Action contract's throws clause allows.
        ContentPreloader.logDalveTroComplete();
    }
}
