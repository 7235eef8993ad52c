/*
 * Consumer that, whatever item arrives, calls ApplyController.notifyApplyComplete with the
 * captured ApplyCallback. Each emission therefore triggers exactly one such call.
 */
package com.renvivel.perfectlib;

final class ApplyCompleteConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private ApplyCompleteConsumer(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new ApplyCompleteConsumer(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        ApplyController.notifyApplyComplete(this.callback);
    }
}
