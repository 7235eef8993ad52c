/*
 * Shared stateless Action whose run calls ContentPreloader.logLookComplete; the single INSTANCE is
 * reused because the class holds no per-call state.
 */
package com.renvivel.perfectlib;

final class PreloadCompleteAction implements io.reactivex.functions.Action {
    private static final PreloadCompleteAction INSTANCE = new PreloadCompleteAction();

    private PreloadCompleteAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        ContentPreloader.logLookComplete();
    }
}
