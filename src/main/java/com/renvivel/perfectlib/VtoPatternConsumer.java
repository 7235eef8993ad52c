/*
 * An RxJava Consumer that casts the emitted value to a List and passes it, with the callback
 * captured at creation, to VtoPattern.PatternMajor.handleSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class VtoPatternConsumer implements Consumer {
    private final VtoObject.Callback callback;

    private VtoPatternConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(VtoObject.Callback callback) {
        return new VtoPatternConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        VtoPattern.PatternMajor.handleSuccess(callback, (List) obj);
    }
}
