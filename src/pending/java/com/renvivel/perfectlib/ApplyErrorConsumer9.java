/*
 * Error Consumer that forwards each Throwable, with the captured ApplyCallback, to
 * PhotoMakeupInternal.notifyApplyError. It is the callback-only counterpart of
 * ApplyErrorConsumer22, which also passes an owner.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer9 implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer9(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new ApplyErrorConsumer9(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        PhotoMakeupInternal.notifyApplyError(this.callback, (Throwable) o);
    }
}
