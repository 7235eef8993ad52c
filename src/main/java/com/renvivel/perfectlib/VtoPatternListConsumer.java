/*
 * Success Consumer paired with VtoPatternErrorConsumer2. It casts each emitted value to List and
 * passes it, with the captured VtoObject.Callback, to VtoPattern.PaletteMajor.handleSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class VtoPatternListConsumer implements Consumer {
    private final VtoObject.Callback callback;

    private VtoPatternListConsumer(VtoObject.Callback objectCallback) {
        callback = objectCallback;
    }

    public static Consumer create(VtoObject.Callback objectCallback) {
        return new VtoPatternListConsumer(objectCallback);
    }

    @Override
    public final void accept(Object list) throws Exception {
        VtoPattern.PaletteMajor.handleSuccess(callback, (List) list);
    }

}
