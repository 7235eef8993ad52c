/*
 * Error consumer that casts the received value to Throwable and hands it to
 * NailVtoApplierBase.onApplyEffectIdsError, along with the NailVtoApplierBase and ApplyCallback
 * captured at creation. This gives the static handler both the applier instance and the caller's
 * callback.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class NailApplyErrorConsumer implements Consumer {

    private final NailVtoApplierBase handler;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyErrorConsumer(NailVtoApplierBase handler, NailVtoApplier.ApplyCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase handler, NailVtoApplier.ApplyCallback callback) {
        return new NailApplyErrorConsumer(handler, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        NailVtoApplierBase.onApplyEffectIdsError(this.handler, this.callback, (Throwable) result);
    }
}
