/*
 * Error Consumer that holds a CheckNeedToUpdateWithGuidsCallback and forwards each received
 * Throwable, together with that callback, to LookHandler.onCheckNeedToUpdateWithGuidsError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CheckUpdateFailureConsumer implements Consumer {
    private final LookHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateFailureConsumer(LookHandler.CheckNeedToUpdateWithGuidsCallback cb) {
        super();
        callback = cb;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateWithGuidsCallback cb) {
        return new CheckUpdateFailureConsumer(cb);
    }

    @Override
    public final void accept(Object error) throws Exception {
        // A value that is not a Throwable throws ClassCastException here.
        LookHandler.onCheckNeedToUpdateWithGuidsError(callback, (Throwable) error);
    }
}
