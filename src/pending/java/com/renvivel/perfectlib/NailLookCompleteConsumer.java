package com.renvivel.perfectlib;

import reactive.ValueConsumer;

/**
 * Ignores the emitted value; completion alone triggers handling of the wrapped response.
 */
final class NailLookCompleteConsumer implements ValueConsumer<Object> {

    private final SkuRequests.RequestTask.ResponseWrapper callback;

    private NailLookCompleteConsumer(SkuRequests.RequestTask.ResponseWrapper callback) {
        this.callback = callback;
    }

    public static ValueConsumer<Object> create(SkuRequests.RequestTask.ResponseWrapper callback) {
        return new NailLookCompleteConsumer(callback);
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        NailLookHandler.handleResponse(callback);
    }
}
