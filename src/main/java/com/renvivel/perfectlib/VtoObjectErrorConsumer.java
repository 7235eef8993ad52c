/*
 * RxJava Consumer that forwards each received Throwable, with the VtoObject.Callback captured at
 * creation, to VtoDetail.PaletteMajorDetail.notifyError.
 */
package com.renvivel.perfectlib;

final class VtoObjectErrorConsumer implements io.reactivex.functions.Consumer {

    private final VtoObject.Callback callback;

    private VtoObjectErrorConsumer(VtoObject.Callback argCallback) {
        callback = argCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoObject.Callback argCallback) {
        return new VtoObjectErrorConsumer(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // A non-Throwable item fails this cast with ClassCastException before notifyError runs.
        VtoDetail.PaletteMajorDetail.notifyError(callback, (Throwable) argObj);
    }
}
