package com.renvivel.perfectlib;

final class ContentPreloadAction implements io.reactivex.functions.Action {

    private static final io.reactivex.functions.Action INSTANCE = new ContentPreloadAction();

    private ContentPreloadAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return ContentPreloadAction.INSTANCE;
    }

    /**
     * Logs the end of the id-system content preload; this shared action holds no state of its own.
     */
    @Override
    public final void run() throws Exception {
        ContentPreloader.logIdSystemContentDone();
    }
}
