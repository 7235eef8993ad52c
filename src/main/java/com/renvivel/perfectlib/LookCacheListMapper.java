package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Holds no state, so one instance is shared. The incoming value must be a List, or apply throws.
 */
final class LookCacheListMapper implements Function
{
    private static final LookCacheListMapper INSTANCE = new LookCacheListMapper();

    private LookCacheListMapper()
    {
    }

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object looks) throws Exception
    {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4700((List) looks);
    }
}
