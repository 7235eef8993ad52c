/*
 * Binds a mapping-update callback to SkuHandler.access$18700 and defers the call until run. It
 * uses the same callback type as SkuMappingRefreshAction but routes it to a different helper, so
 * the two are not interchangeable.
 */
package com.renvivel.perfectlib;

final class SkuMappingUpdateAction implements io.reactivex.functions.Action {

    private final SkuHandler.UpdateMappingFromServerCallback callback;

    // Do not permit instantiation of class
    private SkuMappingUpdateAction(SkuHandler.UpdateMappingFromServerCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(SkuHandler.UpdateMappingFromServerCallback callback) {
        return new SkuMappingUpdateAction(callback);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.access$18700(callback);
    }
}
