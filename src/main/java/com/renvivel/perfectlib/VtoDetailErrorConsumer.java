/*
 * Error handler that casts each received value to Throwable and forwards it to
 * VtoDetail.EarringsDetail.reportError, along with the callback captured at creation.
 */
package com.renvivel.perfectlib;

final class VtoDetailErrorConsumer implements io.reactivex.functions.Consumer {
    private final VtoObject.Callback callback;

    private VtoDetailErrorConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoObject.Callback callback) {
        return new VtoDetailErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        VtoDetail.EarringsDetail.reportError(callback, (Throwable) obj);
    }
}
