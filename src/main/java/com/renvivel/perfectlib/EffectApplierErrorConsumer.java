/*
 * Error consumer that routes each received Throwable, together with the captured applier and
 * ProductIdsCallback, to EffectApplier.onGetProductIdsError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class EffectApplierErrorConsumer implements Consumer
{
    private final EffectApplier applier;
    private final EffectApplier.ProductIdsCallback listener;

    private EffectApplierErrorConsumer(final EffectApplier applier, final EffectApplier.ProductIdsCallback listener)
    {
        this.applier = applier;
        this.listener = listener;
    }

    public static Consumer of(final EffectApplier applier, final EffectApplier.ProductIdsCallback listener)
    {
        return new EffectApplierErrorConsumer(applier, listener);
    }

    @Override
    public final void accept(final Object error) throws Exception
    {
        // The argument is cast to Throwable first, so a non-Throwable value fails with
        // ClassCastException before the handler is reached.
        EffectApplier.onGetProductIdsError(applier, listener, (Throwable) error);
    }
}
