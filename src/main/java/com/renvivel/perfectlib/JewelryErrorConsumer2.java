/*
 * Error side of an update check: casts the failure to Throwable and passes it, with the stored
 * callback, to JewelryLookHandler.access$6700.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class JewelryErrorConsumer2 implements Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private JewelryErrorConsumer2(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new JewelryErrorConsumer2(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The callback is fixed at construction, so every error this instance receives goes to
        // that same callback.
        JewelryLookHandler.access$6700(callback, (Throwable) obj);
    }
}
