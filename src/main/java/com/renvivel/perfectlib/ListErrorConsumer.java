/*
 * Error Consumer that forwards each Throwable, with the LookHandler.GetListCallback captured at
 * create, to NailLookHandler.onGetListFailure. The callback type belongs to LookHandler, while the
 * failure handler belongs to NailLookHandler.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ListErrorConsumer implements Consumer {
    private final LookHandler.GetListCallback callback;

    private ListErrorConsumer(final LookHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.GetListCallback callback) {
        return new ListErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        NailLookHandler.onGetListFailure(this.callback, (Throwable) o);
    }
}
