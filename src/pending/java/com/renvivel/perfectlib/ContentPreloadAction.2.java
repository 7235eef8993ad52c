package com.renvivel.perfectlib;

/**
 * Completion action, shared as a singleton, that signals the end of content preloading.
 */
final class ContentPreloadAction implements RxFunctions.ActionTask {
    private static final ContentPreloadAction INSTANCE = new ContentPreloadAction();

    private ContentPreloadAction() {
    }

    public static RxFunctions.ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        // Runs only when the upstream completes, not when it errors.
        ContentPreloader.onPreloadComplete();
    }
}
