/*
 * Singleton mapper that casts an emitted value to a raw List and returns
 * FenneRoInternal.toEffectResults for it. The list's element types are not checked here.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectResultsMapper implements Function
{
    private static final EffectResultsMapper INSTANCE = new EffectResultsMapper();

    private EffectResultsMapper()
    {
    }

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object effects) throws Exception
    {
        return FenneRoInternal.toEffectResults((List) effects);
    }
}
