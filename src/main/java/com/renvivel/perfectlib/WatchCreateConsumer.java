package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Consumer that reports success with the created watch applier.
 */
final class WatchCreateConsumer implements Consumer
{
    private final TalvaLinApplier.CreateCallback callback;

    private WatchCreateConsumer(final TalvaLinApplier.CreateCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final TalvaLinApplier.CreateCallback callback)
    {
        return new WatchCreateConsumer(callback);
    }

    @Override
    public final void accept(final Object talvaLinApplier)
    {
        // Emitted values must be TalvaLinApplierBase instances; the callback is called directly
        // with no null check.
        callback.onSuccess((TalvaLinApplierBase) talvaLinApplier);
    }
}
