package com.renvivel.perfectlib;

/**
 * Completion action, shared as a singleton, that signals the end of content preloading.
 */
final class PreloadCompleteAction implements RxFunctions.ActionTask {
    private static final PreloadCompleteAction INSTANCE = new PreloadCompleteAction();

    private PreloadCompleteAction() {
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
