/*
 * Error counterpart of SkuInfosConsumer2. It holds a GetSkuInfosWithGuidsCallback and passes it,
 * with each received Throwable, to SkuHandler.access$12000; a value that is not a Throwable fails
 * the cast.
 */
package com.renvivel.perfectlib;

final class SkuInfosErrorConsumer implements io.reactivex.functions.Consumer {
    private final SkuHandler.GetSkuInfosWithGuidsCallback callback;

    private SkuInfosErrorConsumer(SkuHandler.GetSkuInfosWithGuidsCallback infosCallback) {
        super();
        callback = infosCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetSkuInfosWithGuidsCallback infosCallback) {
        return new SkuInfosErrorConsumer(infosCallback);
    }

    @Override
    public final void accept(Object error) throws Exception {
        SkuHandler.access$12000(callback, (Throwable) error);
    }
}
