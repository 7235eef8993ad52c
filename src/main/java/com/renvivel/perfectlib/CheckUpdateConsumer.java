/*
 * RxJava consumer that casts each emitted value to Boolean and forwards it to
 * SkuHandler.notifyNeedToUpdate, along with the callback captured at creation.
 */
package com.renvivel.perfectlib;

final class CheckUpdateConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateConsumer(SkuHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.CheckNeedToUpdateCallback callback) {
        return new CheckUpdateConsumer(callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        // Any value that is not a Boolean throws ClassCastException here, before the callback is
        // reached.
        SkuHandler.notifyNeedToUpdate(this.callback, (Boolean) result);
    }
}
