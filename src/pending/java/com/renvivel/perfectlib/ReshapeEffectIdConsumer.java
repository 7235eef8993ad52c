/*
 * RxJava Consumer that receives a List of reshape ids and passes it to
 * FenneRoInternal.notifyReshapeIds, together with the ReshapeEffectIdCallback bound at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ReshapeEffectIdConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ReshapeEffectIdCallback callback;

    private ReshapeEffectIdConsumer(final VtoApplier.ReshapeEffectIdCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ReshapeEffectIdCallback callback) {
        return new ReshapeEffectIdConsumer(callback);
    }

    @Override
    public final void accept(final Object reshapeIds) throws Exception {
        // The raw List cast checks only the outer type, not the element types.
        FenneRoInternal.notifyReshapeIds(callback, (List) reshapeIds);
    }
}
