/*
 * RxJava Consumer that binds a NailVtoApplierBase and its ApplyCallback, so a later Optional
 * result is routed with both to NailVtoApplierBase.onSetIntensitiesSuccess.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;
import com.google.common.base.Optional;

final class NailApplyConsumer implements Consumer {
    /**
     * Kept because the handler is static and takes the applier as an explicit argument.
     */
    private final NailVtoApplierBase owner;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyConsumer(NailVtoApplierBase applyEffectTask, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = applyEffectTask;
        this.callback = applyCallback;
    }

    public static Consumer create(NailVtoApplierBase applyEffectTask, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailApplyConsumer(applyEffectTask, applyCallback);
    }

    @Override
    public final void accept(Object input) throws Exception {
        // Each input must be a Guava Optional; any other type throws ClassCastException before the
        // handler runs.
        NailVtoApplierBase.onSetIntensitiesSuccess(owner, callback, (Optional) input);
    }
}
