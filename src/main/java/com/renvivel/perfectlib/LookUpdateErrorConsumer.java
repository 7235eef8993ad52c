/*
 * Consumer that passes an error from a check-need-to-update stream to
 * LookHandler.onCheckNeedToUpdateError. The caller's CheckNeedToUpdateCallback is captured at
 * creation, so the handler knows which caller to notify.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookUpdateErrorConsumer implements Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private LookUpdateErrorConsumer(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new LookUpdateErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        // The callback goes first and the error second; any exception the handler throws
        // propagates out of accept.
        LookHandler.onCheckNeedToUpdateError(callback, (Throwable) throwable);
    }
}
