package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Function binding a fixed key so each ResultItem can be resolved through
 * EffectListUtil.resolveEffectGuid.
 */
final class StringKeyedResultFunction
implements Function
{

    private final String key;

    private StringKeyedResultFunction(String key)
    {
        this.key = key;
    }

    public static Function create(String key)
    {
        return new StringKeyedResultFunction(key);
    }

    @Override
    public final Object apply(Object resultItem)
    throws Exception
    {
        // Input must be an EffectItems.ResultItem, otherwise the cast throws before the lookup
        // runs.
        return EffectListUtil.resolveEffectGuid(this.key, (EffectItems.ResultItem) resultItem);
    }
}
