/*
 * Error consumer that passes a failure and a fixed apply callback to
 * PhotoMakeupInternal.notifyApplyError.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer(VtoApplier.ApplyCallback applyCallback) {
        this.callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback applyCallback) {
        return new ApplyErrorConsumer(applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The incoming item is cast to Throwable. The callback captured at creation is used for
        // every error.
        PhotoMakeupInternal.notifyApplyError(this.callback, (Throwable) obj);
    }
}
