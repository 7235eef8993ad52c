/*
 * An RxJava consumer for the error path of an effect-ID request. Each Throwable it receives is
 * forwarded to NailVtoApplierBase.onGetEffectIdsError, together with the applier and callback
 * captured at creation.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class EffectErrorConsumer implements Consumer {

    private final NailVtoApplier.EffectIdCallback callback;
    private final NailVtoApplierBase applier;

    /**
     * Invoke NailVtoApplierBase.onGetEffectIdsError(applier, callback, throwable)
     */
    @Override
    public final void accept(Object p1) throws Exception {
        // The cast assumes the upstream delivers only Throwable values here.
        NailVtoApplierBase.onGetEffectIdsError(applier, callback, (Throwable) p1);
    }

    private EffectErrorConsumer(NailVtoApplierBase applier, NailVtoApplier.EffectIdCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase applier, NailVtoApplier.EffectIdCallback callback) {
        return new EffectErrorConsumer(applier, callback);
    }
}
