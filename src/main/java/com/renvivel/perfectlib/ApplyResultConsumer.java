/*
 * Rx consumer that casts each emitted value to a Guava Optional and hands it to
 * NailVtoApplierBase.onApplyEffectIdsSuccess, together with the applier and callback captured at
 * creation.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class ApplyResultConsumer implements Consumer {

    private final NailVtoApplierBase applier;
    private final NailVtoApplier.ApplyCallback callback;

    @Override
    public final void accept(Object object) throws Exception {
        // A value that is not an Optional throws ClassCastException here, before the handler runs.
        final Optional result = (Optional) object;
        NailVtoApplierBase.onApplyEffectIdsSuccess(applier, callback, result);
    }

    private ApplyResultConsumer(final NailVtoApplierBase applier, final NailVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Consumer create(final NailVtoApplierBase applier, final NailVtoApplier.ApplyCallback callback) {
        return new ApplyResultConsumer(applier, callback);
    }
}
