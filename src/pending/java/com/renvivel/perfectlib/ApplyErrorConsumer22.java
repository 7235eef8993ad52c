/*
 * Error Consumer that sends each Throwable to PhotoMakeupInternal.notifyOwnerApplyError, along
 * with the ApplySupport.ApplyOwner and ApplyCallback captured at create.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer22 implements io.reactivex.functions.Consumer {
    private final ApplySupport.ApplyOwner owner;
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer22(final ApplySupport.ApplyOwner owner, final VtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final ApplySupport.ApplyOwner owner, final VtoApplier.ApplyCallback callback) {
        return new ApplyErrorConsumer22(owner, callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The owner is passed first, so this handler receives the owner as well as the callback,
        // unlike ApplyErrorConsumer9, which passes only the callback.
        PhotoMakeupInternal.notifyOwnerApplyError(this.owner, this.callback, (Throwable) o);
    }
}
