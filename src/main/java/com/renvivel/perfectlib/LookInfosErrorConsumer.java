/*
 * An RxJava error consumer that forwards each Throwable to LookHandler.onGetLookInfosError,
 * together with the look-info callback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookInfosErrorConsumer implements Consumer {

    private final LookHandler.GetLookInfosWithGuidsCallback callback;

    @Override
    public final void accept(Object p1) throws Exception {
        // The cast assumes the error path emits only Throwable values.
        LookHandler.onGetLookInfosError(callback, (Throwable) p1);
    }

    private LookInfosErrorConsumer(LookHandler.GetLookInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.GetLookInfosWithGuidsCallback callback) {
        return new LookInfosErrorConsumer(callback);
    }
}
