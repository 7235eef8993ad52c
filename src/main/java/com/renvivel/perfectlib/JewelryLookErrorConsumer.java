/*
 * RxJava Consumer for error callbacks that binds one LookHandler.SyncServerCallback at creation
 * and passes it, with each received Throwable, to JewelryLookHandler.access$7000.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class JewelryLookErrorConsumer implements Consumer {

    private final LookHandler.SyncServerCallback callback;

    private JewelryLookErrorConsumer(final LookHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.SyncServerCallback callback) {
        return new JewelryLookErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        // Each item must be a Throwable, or this cast fails.
        JewelryLookHandler.access$7000(callback, (Throwable) throwable);
    }
}
