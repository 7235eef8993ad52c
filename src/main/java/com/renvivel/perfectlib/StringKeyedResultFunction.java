package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Function binding a fixed key so each MappingResult can be resolved through
 * ProductMappingUtility.access$4700.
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
        // Input must be an MappingResult, otherwise the cast throws before the lookup
        // runs.
        return ProductMappingUtility.access$4700(this.key, (mapping.MappingResult) resultItem);
    }
}
