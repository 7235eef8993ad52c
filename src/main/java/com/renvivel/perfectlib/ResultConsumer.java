/*
 * RxJava Consumer that carries an EffectApplier and its ApplyCallback, so a later Optional result
 * is sent with both to EffectApplier.onApplySkusSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.google.common.base.Optional;

final class ResultConsumer implements Consumer {
    private final EffectApplier owner;
    private final EffectApplier.ApplyCallback callback;

    private ResultConsumer(EffectApplier applier, EffectApplier.ApplyCallback applyCallback) {
        this.owner = applier;
        this.callback = applyCallback;
    }

    public static Consumer create(EffectApplier applier, EffectApplier.ApplyCallback applyCallback) {
        return new ResultConsumer(applier, applyCallback);
    }

    @Override
    public final void accept(Object input) throws Exception {
        // The input must be a Guava Optional; any other type throws ClassCastException before the
        // static handler is reached.
        EffectApplier.onApplySkusSuccess(owner, callback, (Optional) input);
    }
}
