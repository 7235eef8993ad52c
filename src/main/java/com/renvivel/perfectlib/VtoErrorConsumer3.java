/*
 * RxJava Consumer bound to a VtoObject.Callback; each accepted value is cast to Throwable and
 * reported through VtoDetail.PaletteMajorDetail.notifyFailure with that callback.
 */
package com.renvivel.perfectlib;

final class VtoErrorConsumer3 implements io.reactivex.functions.Consumer {
    private final VtoObject.Callback callback;

    private VtoErrorConsumer3(VtoObject.Callback errorCallback) {
        this.callback = errorCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoObject.Callback callback) {
        return new VtoErrorConsumer3(callback);
    }

    @Override
    public final void accept(Object input) throws Exception {
        VtoDetail.PaletteMajorDetail.notifyFailure(callback, (Throwable) input);
    }
}
