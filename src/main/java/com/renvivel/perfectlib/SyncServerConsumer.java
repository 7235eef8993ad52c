/*
 * Consumer that ignores the emitted value and calls JewelryLookHandler.access$5000 with the
 * captured SyncServerCallback, so each value the stream emits triggers that call once.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;


final class SyncServerConsumer implements Consumer {

    private final LookHandler.SyncServerCallback callback;

    private SyncServerConsumer(LookHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.SyncServerCallback callback) {
        return new SyncServerConsumer(callback);
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        JewelryLookHandler.access$5000(callback);
    }
}
