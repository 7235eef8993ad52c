/*
 * Success handler that passes each emitted List to LookHandler.onGetListSuccess, along with the
 * GetListCallback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class LookListConsumer implements Consumer {
    private final LookHandler.GetListCallback callback;

    private LookListConsumer(LookHandler.GetListCallback getListCallback) {
        callback = getListCallback;
    }

    public static Consumer create(LookHandler.GetListCallback getListCallback) {
        return new LookListConsumer(getListCallback);
    }

    /**
     * A value that is not a List fails the cast before the callback is reached.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        LookHandler.onGetListSuccess(callback, (List) obj);
    }
}
