/*
 * RxJava error consumer that passes a Throwable, together with the EffectApplier and apply
 * callback it was given at creation, to EffectApplier.onApplySkusError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class HandlerErrorConsumer implements Consumer {

    private final EffectApplier applier;
    private final EffectApplier.ApplyCallback callback;

    private HandlerErrorConsumer(EffectApplier effectapplier, EffectApplier.ApplyCallback applycallback) {
        applier = effectapplier;
        callback = applycallback;
    }

    public static Consumer create(EffectApplier effectapplier, EffectApplier.ApplyCallback applycallback) {
        return new HandlerErrorConsumer(effectapplier, applycallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Only a Throwable is expected here; any other type throws ClassCastException before the
        // handler runs.
        EffectApplier.onApplySkusError(applier, callback, (Throwable) obj);
    }
}
