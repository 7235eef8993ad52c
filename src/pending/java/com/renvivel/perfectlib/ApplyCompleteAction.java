/*
 * Action that calls ApplyController.finishApply with the VtoApplier.ApplyCallback captured at
 * create. It carries no value and signals only that run happened.
 */
package com.renvivel.perfectlib;

final class ApplyCompleteAction implements io.reactivex.functions.Action {
    private final VtoApplier.ApplyCallback callback;

    private ApplyCompleteAction(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(final VtoApplier.ApplyCallback callback) {
        return new ApplyCompleteAction(callback);
    }

    @Override
    public final void run() throws Exception {
        ApplyController.finishApply(this.callback);
    }
}
