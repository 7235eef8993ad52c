/*
 * Adapts an RxJava error notification into a call to NailLookHandler.onCheckNeedToUpdateFailure,
 * carrying the update-check callback captured at creation so the failure reaches the caller that
 * asked.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CheckUpdateErrorConsumer implements Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateErrorConsumer(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new CheckUpdateErrorConsumer(callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The cast expects a Throwable; any other object throws ClassCastException before the
        // handler is reached.
        NailLookHandler.onCheckNeedToUpdateFailure(callback, (Throwable) o);
    }

}
