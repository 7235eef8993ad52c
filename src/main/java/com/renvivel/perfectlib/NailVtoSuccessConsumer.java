/*
 * RxJava success consumer that captures a NailVtoApplierBase and its ApplyCallback. It hands each
 * emitted Guava Optional, along with both, to NailVtoApplierBase.onApplyCachedSkusSuccess. An item
 * that is not an Optional makes the cast throw ClassCastException.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class NailVtoSuccessConsumer implements Consumer {
    private final NailVtoApplier.ApplyCallback callback;
    private final NailVtoApplierBase owner;

    private NailVtoSuccessConsumer(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = nailVtoApplierBase;
        this.callback = applyCallback;
    }

    public static Consumer create(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailVtoSuccessConsumer(nailVtoApplierBase, applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NailVtoApplierBase.onApplyCachedSkusSuccess(this.owner, this.callback, (Optional) obj);
    }
}
