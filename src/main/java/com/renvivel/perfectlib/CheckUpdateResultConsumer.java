/*
 * Success side of an update check: takes the Boolean result from an RxJava stream and forwards it,
 * with the stored callback, to LookHandler.onCheckNeedToUpdateSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CheckUpdateResultConsumer implements Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateResultConsumer(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new CheckUpdateResultConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An item that is not a Boolean fails this cast before the callback is reached.
        LookHandler.onCheckNeedToUpdateSuccess(callback, (Boolean) obj);
    }
}
