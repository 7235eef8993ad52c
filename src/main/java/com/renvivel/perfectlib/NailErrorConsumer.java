/*
 * Consumer that forwards an error raised while clearing nail effects to
 * NailVtoApplierBase.onClearEffectsError. The applier and the caller's ApplyCallback are captured
 * at creation, so the handler can reach the right instance and notify the right caller.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class NailErrorConsumer implements Consumer {

    private final NailVtoApplierBase manager;

    private final NailVtoApplier.ApplyCallback callback;

    private NailErrorConsumer(NailVtoApplierBase manager, NailVtoApplier.ApplyCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase manager, NailVtoApplier.ApplyCallback callback) {
        return new NailErrorConsumer(manager, callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        // The argument order is applier, callback, error; this differs from NailErrorRunnable,
        // which passes the error before the callback.
        NailVtoApplierBase.onClearEffectsError(manager, callback, (Throwable) throwable);
    }
}
