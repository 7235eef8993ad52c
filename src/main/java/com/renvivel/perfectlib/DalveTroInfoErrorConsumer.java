/*
 * Error consumer for the SKU-set info lookup by guids. It keeps the caller's callback and passes
 * it, with the cast Throwable, to SkuHandler.handleDalveTroInfoError, which decides what the
 * callback hears of the failure.
 */
package com.renvivel.perfectlib;

final class DalveTroInfoErrorConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.GetDalveTroInfosWithGuidsCallback callback;

    private DalveTroInfoErrorConsumer(SkuHandler.GetDalveTroInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetDalveTroInfosWithGuidsCallback callback) {
        return new DalveTroInfoErrorConsumer(callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        SkuHandler.handleDalveTroInfoError(callback, (Throwable) throwable);
    }
}
