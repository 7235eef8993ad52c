/*
 * Routes an RxJava error to VtoPattern.SubPalette.handleError with the VtoObject callback captured
 * at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoPatternErrorConsumer implements Consumer {

    private final VtoObject.Callback callback;

    private VtoPatternErrorConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(VtoObject.Callback callback) {
        return new VtoPatternErrorConsumer(callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The cast expects a Throwable; any other object throws ClassCastException.
        VtoPattern.SubPalette.handleError(callback, (Throwable) o);
    }

}
