/*
 * Success consumer for applying SKUs: casts each item to a Guava Optional and passes it, with the
 * owner and apply callback, to NailVtoApplierBase.onApplySkusSuccess.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class NailApplyConsumer2 implements Consumer {

    private final NailVtoApplierBase owner;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyConsumer2(NailVtoApplierBase owner, NailVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase owner, NailVtoApplier.ApplyCallback callback) {
        return new NailApplyConsumer2(owner, callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The Optional may be absent; how an empty result is reported is decided inside
        // onApplySkusSuccess.
        NailVtoApplierBase.onApplySkusSuccess(owner, callback, (Optional) obj);
    }
}
