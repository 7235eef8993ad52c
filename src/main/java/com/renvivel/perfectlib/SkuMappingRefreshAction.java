/*
 * Action that, when run, passes the mapping-update callback captured at creation to
 * SkuHandler.access$15400. It takes no input, and any exception thrown by that call propagates out
 * of run.
 */
package com.renvivel.perfectlib;

final class SkuMappingRefreshAction implements io.reactivex.functions.Action {

    private final SkuHandler.UpdateMappingFromServerCallback callback;

    // Do not permit instantiation of class
    private SkuMappingRefreshAction(SkuHandler.UpdateMappingFromServerCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(SkuHandler.UpdateMappingFromServerCallback callback) {
        return new SkuMappingRefreshAction(callback);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.access$15400(callback);
    }
}
