/*
 * RxJava consumer that holds one ResponseWrapper and passes it to JewelryLookHandler.access$4700
 * each time it receives an item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import app.network.RequestTask;

final class SkuResponseConsumer implements Consumer {
    private final RequestTask.ResponseWrapper result;

    private SkuResponseConsumer(final RequestTask.ResponseWrapper result) {
        this.result = result;
    }

    public static Consumer create(final RequestTask.ResponseWrapper result) {
        return new SkuResponseConsumer(result);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The received object is not used; only the captured response is forwarded.
        JewelryLookHandler.access$4700(result);
    }
}
