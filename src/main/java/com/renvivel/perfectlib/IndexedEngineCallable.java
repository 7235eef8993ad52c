/*
 * Captures an EffectApplier and an int index so that EffectApplier.clearAllEffectsInternal runs
 * only when call is invoked. Its return value becomes the Callable's result, and any exception it
 * throws propagates from call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class IndexedEngineCallable implements Callable
{
    private final EffectApplier handler;
    private final int index;

    private IndexedEngineCallable(final EffectApplier handler, final int index)
    {
        this.handler = handler;
        this.index = index;
    }

    public static Callable create(final EffectApplier handler, final int index)
    {
        return new IndexedEngineCallable(handler, index);
    }

    @Override
    public final Object call() throws Exception
    {
        return EffectApplier.clearAllEffectsInternal(handler, index);
    }
}
