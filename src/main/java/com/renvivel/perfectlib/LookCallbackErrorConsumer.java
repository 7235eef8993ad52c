/*
 * Error consumer for a look-list request: it keeps a GetListCallback and forwards each received
 * Throwable, with that callback, to LookHandler.onGetListError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;


final class LookCallbackErrorConsumer implements Consumer {
    private final LookHandler.GetListCallback callback;

    private LookCallbackErrorConsumer(LookHandler.GetListCallback getListCallback) {
        this.callback = getListCallback;
    }

    public static Consumer create(LookHandler.GetListCallback getListCallback) {
        return new LookCallbackErrorConsumer(getListCallback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // A value that is not a Throwable fails the cast before the handler runs.
        LookHandler.onGetListError(this.callback, (Throwable) obj);
    }
}
