/*
 * RxJava error consumer that mirrors NailVtoSuccessConsumer. It captures the same kind of
 * NailVtoApplierBase and ApplyCallback, and routes each Throwable, together with both, to
 * NailVtoApplierBase.onApplyCachedSkusError.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class NailVtoErrorConsumer implements Consumer {
    private final NailVtoApplier.ApplyCallback callback;
    private final NailVtoApplierBase owner;

    private NailVtoErrorConsumer(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = nailVtoApplierBase;
        this.callback = applyCallback;
    }

    public static Consumer create(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailVtoErrorConsumer(nailVtoApplierBase, applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NailVtoApplierBase.onApplyCachedSkusError(this.owner, this.callback, (Throwable) obj);
    }
}
