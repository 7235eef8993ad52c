/*
 * RxJava error consumer that forwards each stream failure, along with a captured EffectApplier and
 * EffectIdsCallback, to EffectApplier.onGetEffectIdsError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class EffectIdsErrorConsumer implements Consumer {
    private final EffectApplier owner;
    private final EffectApplier.EffectIdsCallback callback;

    private EffectIdsErrorConsumer(final EffectApplier owner, final EffectApplier.EffectIdsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Consumer create(final EffectApplier owner, final EffectApplier.EffectIdsCallback callback) {
        return new EffectIdsErrorConsumer(owner, callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The argument order is owner, then callback, then the error. The error is cast from the
        // emitted object, which must be a Throwable.
        EffectApplier.onGetEffectIdsError(owner, callback, (Throwable) obj);
    }
}
