/*
 * Error Consumer that pairs a NailVtoApplierBase with a NailVtoApplier.ApplyCallback and routes
 * each Throwable to NailVtoApplierBase.onClearAllEffectsError. NailApplySuccessConsumer holds the
 * same pair and calls onClearAllEffectsSuccess on the success path.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class NailApplyFailureConsumer implements Consumer {
    private final NailVtoApplierBase nailProcessor;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyFailureConsumer(NailVtoApplierBase nailProcessor_1, NailVtoApplier.ApplyCallback nailCallback) {
        this.nailProcessor = nailProcessor_1;
        this.callback = nailCallback;
    }

    public static Consumer create(NailVtoApplierBase nailProcessor_1, NailVtoApplier.ApplyCallback nailCallback) {
        return new NailApplyFailureConsumer(nailProcessor_1, nailCallback);
    }

    @Override
    public final void accept(Object error) throws Exception {
        NailVtoApplierBase.onClearAllEffectsError(nailProcessor, callback, (Throwable) error);
    }
}
