/*
 * Forwards a list emitted on success to EffectApplier.onGetProductIdsSuccess together with the
 * EffectApplier and ProductIdsCallback captured by create.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class LookListConsumer2
implements Consumer {
    private final EffectApplier applier;
    private final EffectApplier.ProductIdsCallback callback;

    private LookListConsumer2(EffectApplier applier, EffectApplier.ProductIdsCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Consumer create(EffectApplier effectApplier, EffectApplier.ProductIdsCallback productIdsCallback) {
        return new LookListConsumer2(effectApplier, productIdsCallback);
    }

    /**
     * The emitted value is cast to List before delegating, and the applier is passed before the
     * callback.
     */
    @Override
    public final void accept(Object object) throws Exception {
        EffectApplier.onGetProductIdsSuccess(this.applier, this.callback, (List)object);
    }
}
