/*
 * Callable that defers LookHandler.partitionGuids on the List captured by create() until call()
 * runs, then returns its result. The list is held by reference, so changes made before call() are
 * seen.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class LookListCallable implements Callable
{
    private final List perfectEffectList;

    private LookListCallable(final List perfectEffectList)
    {
        this.perfectEffectList = perfectEffectList;
    }

    public static Callable create(final List perfectEffectList)
    {
        return new LookListCallable(perfectEffectList);
    }

    @Override
    public final Object call() throws Exception
    {
        return LookHandler.partitionGuids(perfectEffectList);
    }
}
