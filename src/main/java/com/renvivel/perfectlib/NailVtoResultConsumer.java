/*
 * Consumer that receives a Guava Optional after effects are cleared and forwards it, together with
 * the captured applier and callback, to NailVtoApplierBase.onClearEffectsSuccess.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class NailVtoResultConsumer implements Consumer {
    private final NailVtoApplierBase applier;
    private final NailVtoApplier.ApplyCallback callback;

    private NailVtoResultConsumer(NailVtoApplierBase applier, NailVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase applier, NailVtoApplier.ApplyCallback callback) {
        return new NailVtoResultConsumer(applier, callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The Optional may be empty or present; this class passes it through unchanged and leaves
        // both cases to the handler.
        NailVtoApplierBase.onClearEffectsSuccess(applier, callback, (Optional) o);
    }
}
