/*
 * RxJava Consumer for a successful look sync: it calls LookHandler.onSyncServerSuccess with the
 * callback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookSyncConsumer implements Consumer {

    private final LookHandler.SyncServerCallback callback;

    private LookSyncConsumer(LookHandler.SyncServerCallback argCallback) {
        callback = argCallback;
    }

    public static Consumer create(LookHandler.SyncServerCallback argCallback) {
        return new LookSyncConsumer(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // The emitted item is never read, so its type does not matter here.
        LookHandler.onSyncServerSuccess(callback);
    }
}
