/*
 * Consumer that ignores each value it receives and calls NailLookHandler.saveResponse with the
 * ResponseWrapper captured at creation, so only that captured wrapper reaches saveResponse.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Consumer;


final class NailLookCompleteConsumer implements Consumer {

    private final RequestTask.ResponseWrapper callback;

    private NailLookCompleteConsumer(RequestTask.ResponseWrapper callback) {
        this.callback = callback;
    }

    public static Consumer create(RequestTask.ResponseWrapper callback) {
        return new NailLookCompleteConsumer(callback);
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        NailLookHandler.saveResponse(callback);
    }
}
