/*
 * Adapts a SkuHandler.CheckNeedToUpdateCallback into an RxJava Consumer that forwards each emitted
 * value, with the captured callback, to SkuHandler.notifyNeedToUpdate.
 */
package com.renvivel.perfectlib;

final class CheckNeedToUpdateConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private CheckNeedToUpdateConsumer(SkuHandler.CheckNeedToUpdateCallback argCallback) {
        callback = argCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.CheckNeedToUpdateCallback argCallback) {
        return new CheckNeedToUpdateConsumer(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // Each emitted item must be a Boolean; any other type throws ClassCastException before the
        // callback is reached.
        SkuHandler.notifyNeedToUpdate(callback, (Boolean) argObj);
    }
}
