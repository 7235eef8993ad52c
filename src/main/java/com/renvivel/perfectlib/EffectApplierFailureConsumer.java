/*
 * Rx error consumer that binds an EffectApplier and its ApplyCallback at creation, then routes
 * each received Throwable to the static EffectApplier.onApplyEffectIdsError along with both bound
 * values.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.EffectApplier.ApplyCallback;
import io.reactivex.functions.Consumer;

final class EffectApplierFailureConsumer implements Consumer {
    private final EffectApplier handler;
    private final ApplyCallback callback;

        private EffectApplierFailureConsumer(EffectApplier effectApplier, ApplyCallback applyCallback) {
                this.handler = effectApplier;
                this.callback = applyCallback;
        }

        public static Consumer create(EffectApplier effectApplier, ApplyCallback applyCallback) {
                return new EffectApplierFailureConsumer(effectApplier, applyCallback);
        }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The argument order is applier, callback, then the error; a non-Throwable input fails the
        // cast before the handler runs.
        EffectApplier.onApplyEffectIdsError(this.handler, this.callback, (Throwable) obj);
    }
}
