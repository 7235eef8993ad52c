/*
 * Error Consumer that holds an ApplyHelper.ApplyOwner and a VtoApplier.ApplyCallback. It forwards
 * each received Throwable, with both, to PhotoMakeupInternal.access$6900: owner first, then
 * callback, then error.
 */
package com.renvivel.perfectlib;

final class VtoApplyFailureConsumer implements io.reactivex.functions.Consumer {
    private final ApplyHelper.ApplyOwner errorReporter;
    private final VtoApplier.ApplyCallback callback;

    private VtoApplyFailureConsumer(ApplyHelper.ApplyOwner reporter, VtoApplier.ApplyCallback applyCallback) {
        errorReporter = reporter;
        callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(ApplyHelper.ApplyOwner owner, VtoApplier.ApplyCallback applyCallback) {
        return new VtoApplyFailureConsumer(owner, applyCallback);
    }

    @Override
    public final void accept(Object error) throws Exception {
        // A value that is not a Throwable fails the cast before the call.
        PhotoMakeupInternal.access$6900(errorReporter, callback, (Throwable) error);
    }
}
