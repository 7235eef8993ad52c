/*
 * Consumer that passes a List result to NailLookHandler.onGetListSuccess together with the
 * GetListCallback captured at creation. The success handling lives in NailLookHandler, not here.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class NailListConsumer implements Consumer {

    private final LookHandler.GetListCallback callback;

    private NailListConsumer(LookHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.GetListCallback callback) {
        return new NailListConsumer(callback);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        // A non-List item fails the cast with ClassCastException before the handler runs.
        NailLookHandler.onGetListSuccess(callback, (List) object);
    }
}
