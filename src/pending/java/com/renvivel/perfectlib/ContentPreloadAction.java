package com.renvivel.perfectlib;

final class ContentPreloadAction implements FunctionalInterfaces.ActionTask {

    private static final FunctionalInterfaces.ActionTask INSTANCE = new ContentPreloadAction();

    private ContentPreloadAction() {
    }

    public static FunctionalInterfaces.ActionTask getInstance() {
        return ContentPreloadAction.INSTANCE;
    }

    /**
     * Runs ContentPreloader.preloadAll; this shared action holds no state of its own.
     */
    @Override
    public final void run() throws Exception {
        ContentPreloader.preloadAll();
    }
}
