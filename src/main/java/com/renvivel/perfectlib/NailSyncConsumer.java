/*
 * Reports a finished sync by calling NailLookHandler.onSyncSuccess with the stored callback on any
 * item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class NailSyncConsumer implements Consumer {

    private final LookHandler.SyncServerCallback callback;

    private NailSyncConsumer(LookHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.SyncServerCallback callback) {
        return new NailSyncConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emitted value is ignored; only its arrival matters.
        NailLookHandler.onSyncSuccess(callback);
    }
}
