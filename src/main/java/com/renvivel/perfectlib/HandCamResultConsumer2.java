/*
 * Consumer that casts each item to android.util.Pair and passes it, with the captured
 * HandCam.CreateCallback2, to HandCam.handleCreateResult. That method then works with both halves
 * of the pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class HandCamResultConsumer2 implements io.reactivex.functions.Consumer {
    private final HandCam.CreateCallback2 callback;

    private HandCamResultConsumer2(final HandCam.CreateCallback2 callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final HandCam.CreateCallback2 callback) {
        return new HandCamResultConsumer2(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        HandCam.handleCreateResult(this.callback, (Pair) o);
    }
}
