/*
 * Success Consumer that keeps a NailVtoApplierBase and a NailVtoApplier.ApplyCallback. It passes
 * each emitted value, cast to a Guava Optional, to NailVtoApplierBase.onClearAllEffectsSuccess
 * together with both.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class NailApplySuccessConsumer implements Consumer {
    private final NailVtoApplierBase nailProcessor;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplySuccessConsumer(
        NailVtoApplierBase processor,
        NailVtoApplier.ApplyCallback nailCallback) {
        super();
        nailProcessor = processor;
        callback = nailCallback;
    }

    public static Consumer create(NailVtoApplierBase processor,
        NailVtoApplier.ApplyCallback nailCallback) {
        return new NailApplySuccessConsumer(processor, nailCallback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        // The upstream must emit com.google.common.base.Optional values, not java.util.Optional;
        // any other type throws ClassCastException at this cast.
        NailVtoApplierBase.onClearAllEffectsSuccess(nailProcessor, callback, (Optional) result);
    }
}
