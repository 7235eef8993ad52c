/*
 * Error-side partner of LookSyncConsumer: an RxJava Consumer that forwards each received
 * Throwable, with the captured SyncServerCallback, to LookHandler.onSyncServerError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookSyncErrorConsumer implements Consumer {

    private final LookHandler.SyncServerCallback callback;

    private LookSyncErrorConsumer(LookHandler.SyncServerCallback argCallback) {
        callback = argCallback;
    }

    public static Consumer create(LookHandler.SyncServerCallback argCallback) {
        return new LookSyncErrorConsumer(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // Items must be Throwables; any other type is rejected by this cast with
        // ClassCastException.
        LookHandler.onSyncServerError(callback, (Throwable) argObj);
    }
}
