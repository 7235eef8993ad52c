/*
 * An RxJava Consumer that casts the emitted value to a List and passes it, with the owner and
 * callback captured at creation, to NailVtoApplierBase.onGetEffectIdsSuccess. A value that is not
 * a List throws ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import java.util.List;

final class EffectIdsConsumer implements Consumer {
    private final NailVtoApplierBase owner;
    private final NailVtoApplier.EffectIdCallback callback;

    private EffectIdsConsumer(NailVtoApplierBase owner, NailVtoApplier.EffectIdCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Consumer create(NailVtoApplierBase owner, NailVtoApplier.EffectIdCallback callback) {
        return new EffectIdsConsumer(owner, callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NailVtoApplierBase.onGetEffectIdsSuccess(owner, callback, (List) obj);
    }
}
