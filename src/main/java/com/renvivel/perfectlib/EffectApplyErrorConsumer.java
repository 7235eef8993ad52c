/*
 * Error consumer that passes a failure, together with its applier and callback, to
 * EffectApplier.onCachedApplySkusError.
 */
package com.renvivel.perfectlib;

final class EffectApplyErrorConsumer implements io.reactivex.functions.Consumer {

    private final EffectApplier applier;

    private final EffectApplier.ApplyCallback callback;

    private EffectApplyErrorConsumer(EffectApplier effectApplier, EffectApplier.ApplyCallback applyCallback) {
        this.applier = effectApplier;
        this.callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(EffectApplier effectApplier, EffectApplier.ApplyCallback applyCallback) {
        return new EffectApplyErrorConsumer(effectApplier, applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The item is cast to Throwable. RxJava passes the error here when this consumer is used
        // as an onError handler. Any other item type would throw ClassCastException.
        EffectApplier.onCachedApplySkusError(this.applier, this.callback, (Throwable) obj);
    }
}
