package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import reactive.ValueConsumer;

/**
 * Ignores the emitted value; completion alone triggers handling of the wrapped response.
 */
final class NailLookCompleteConsumer implements Consumer {

    private final SkuRequests.RequestTask.ResponseWrapper callback;

    private NailLookCompleteConsumer(SkuRequests.RequestTask.ResponseWrapper callback) {
        this.callback = callback;
    }

    public static Consumer create(SkuRequests.RequestTask.ResponseWrapper callback) {
        return new NailLookCompleteConsumer(callback);
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        NailLookHandler.saveResponse(callback);
    }
}
