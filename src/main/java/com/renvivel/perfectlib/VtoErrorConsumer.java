/*
 * An RxJava error consumer that forwards each Throwable to VtoPattern.PatternMajor.handleError,
 * together with the VtoObject callback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoErrorConsumer implements Consumer {

    private final VtoObject.Callback callback;

    /**
     * Invoke VtoPattern.PatternMajor.handleError()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        VtoPattern.PatternMajor.handleError(callback, (Throwable) p1);
    }

    private VtoErrorConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(VtoObject.Callback callback) {
        return new VtoErrorConsumer(callback);
    }
}
