/*
 * Error handler that forwards each Throwable to ApplyController.reportApplyError, together with
 * the ApplyOwner and ApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer5 implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;
    private final EffectApplyHelper.ApplyOwner effect;

    private ApplyErrorConsumer5(EffectApplyHelper.ApplyOwner applyOwner, VtoApplier.ApplyCallback applyCallback) {
        effect = applyOwner;
        callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(EffectApplyHelper.ApplyOwner applyOwner, VtoApplier.ApplyCallback applyCallback) {
        return new ApplyErrorConsumer5(applyOwner, applyCallback);
    }

    /**
     * A non-Throwable value fails the cast, so reportApplyError is not reached for it.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        ApplyController.reportApplyError(effect, callback, (Throwable) obj);
    }
}
