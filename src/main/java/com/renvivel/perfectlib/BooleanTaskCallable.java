/*
 * Callable that defers EffectApplier.collectCurrentEffectIds. It stores an EffectApplier and a
 * flag when created, and only makes the call, returning its result, when call() is invoked. Any
 * exception from that call passes straight out of call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class BooleanTaskCallable
implements Callable
{

    private final EffectApplier handler;
    private final boolean flag;

    private BooleanTaskCallable(EffectApplier effectApplier, boolean flag)
    {
        this.handler = effectApplier;
        this.flag = flag;
    }

    public static Callable create(EffectApplier effectApplier, boolean flag)
    {
        return new BooleanTaskCallable(effectApplier, flag);
    }

    @Override
    public final Object call()
    throws Exception
    {
        return EffectApplier.collectCurrentEffectIds(this.handler, this.flag);
    }
}
