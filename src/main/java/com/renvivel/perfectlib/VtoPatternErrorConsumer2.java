/*
 * Error Consumer paired with VtoPatternListConsumer; both wrap a VtoObject.Callback. This one
 * routes each Throwable, with that callback, to VtoPattern.PaletteMajor.handleError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoPatternErrorConsumer2 implements Consumer {
    private final VtoObject.Callback callback;

    private VtoPatternErrorConsumer2(VtoObject.Callback objectCallback) {
        callback = objectCallback;
    }

    public static Consumer create(VtoObject.Callback objectCallback) {
        return new VtoPatternErrorConsumer2(objectCallback);
    }

    @Override
    public final void accept(Object tr) throws Exception {
        VtoPattern.PaletteMajor.handleError(callback, (Throwable) tr);
    }
}
