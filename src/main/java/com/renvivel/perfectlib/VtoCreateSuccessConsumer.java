/*
 * An RxJava consumer for the success path of creating a VtoApplier. The emitted object is cast to
 * VtoApplier and passed to the captured callback's onSuccess.
 */
package com.renvivel.perfectlib;

final class VtoCreateSuccessConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.CreateCallback callback;

    /**
     * Invoke callback.onSuccess()
     */
    @Override
    public final void accept(Object object) {
        this.callback.onSuccess((VtoApplier) object);
    }

    private VtoCreateSuccessConsumer(VtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.CreateCallback callback) {
        return new VtoCreateSuccessConsumer(callback);
    }
}
