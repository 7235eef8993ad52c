/*
 * An RxJava Consumer for the error slot: it casts the value to Throwable and passes it, with the
 * captured GetListCallback, to SkuHandler.notifyGetListFailure.
 */
package com.renvivel.perfectlib;

final class SkuErrorConsumer implements io.reactivex.functions.Consumer {
    private final SkuHandler.GetListCallback callback;

    private SkuErrorConsumer(SkuHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetListCallback callback) {
        return new SkuErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.notifyGetListFailure(callback, (Throwable) obj);
    }
}
