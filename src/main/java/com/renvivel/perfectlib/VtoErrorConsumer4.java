/*
 * An RxJava Consumer that casts each received object to Throwable and hands it to
 * VtoPalette.PatternMajorPalette.reportError, together with the VtoObject.Callback captured at
 * creation. An item that is not a Throwable throws ClassCastException.
 */
package com.renvivel.perfectlib;

final class VtoErrorConsumer4 implements io.reactivex.functions.Consumer {

    private final VtoObject.Callback callback;

    private VtoErrorConsumer4(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoObject.Callback callback) {
        return new VtoErrorConsumer4(callback);
    }

    @Override
    public final void accept(Object obj)
            throws Exception {
        VtoPalette.PatternMajorPalette.reportError(callback, (Throwable) obj);
    }
}
