/*
 * Error consumer that casts the received value to Throwable and forwards it to
 * EffectApplier.onFindProductGuidsFailed, together with three values captured at creation: the
 * EffectApplier, an ImmutableList and the ApplyCallback.
 */
package com.renvivel.perfectlib;

import com.google.common.collect.ImmutableList;
import io.reactivex.functions.Consumer;

final class ProductErrorConsumer implements Consumer {

    private final EffectApplier handler;
    /**
     * Because this is a Guava ImmutableList, the list that this consumer reports with cannot
     * change after the consumer is created.
     */
    private final ImmutableList session;
    private final EffectApplier.ApplyCallback callback;

    private ProductErrorConsumer(EffectApplier handler, ImmutableList session,
            EffectApplier.ApplyCallback callback) {
        this.handler = handler;
        this.session = session;
        this.callback = callback;
    }

    public static Consumer create(EffectApplier handler, ImmutableList session,
            EffectApplier.ApplyCallback callback) {
        return new ProductErrorConsumer(handler, session, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        EffectApplier.onFindProductGuidsFailed(this.handler, this.session, this.callback, (Throwable) result);
    }
}
