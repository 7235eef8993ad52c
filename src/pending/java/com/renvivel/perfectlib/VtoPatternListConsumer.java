package com.renvivel.perfectlib;

import java.util.List;

/**
 * Rx consumer that delivers a loaded pattern list to a VtoObject.Callback.
 */
final class VtoPatternListConsumer implements RxFunctions.Consumer {
    private final VtoObject.Callback callback;

    private VtoPatternListConsumer(VtoObject.Callback objectCallback) {
        callback = objectCallback;
    }

    public static RxFunctions.Consumer create(VtoObject.Callback objectCallback) {
        return new VtoPatternListConsumer(objectCallback);
    }

    @Override
    public final void accept(Object list) throws Exception {
        // The stream value must be a List. The callback is passed first.
        VtoPattern.PaletteMajor.handleSuccess(callback, (List) list);
    }

}
