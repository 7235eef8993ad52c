/*
 * Error Consumer that casts each item to Throwable and forwards it, with the captured
 * ApplyCallback, to ApplyController.notifyApplyError. A non-Throwable fails the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer32 implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer32(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new ApplyErrorConsumer32(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        ApplyController.notifyApplyError(this.callback, (Throwable) o);
    }
}
