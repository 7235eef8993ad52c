/*
 * Shared stateless function that unwraps a sku.manager.SkuResult with getOrThrow, so anything
 * getOrThrow throws becomes an error of the stream applying it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ValueExtractor implements Function {
    private static final ValueExtractor INSTANCE = new ValueExtractor();

    private ValueExtractor()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    public final Object apply(Object obj)
    {
        return ((sku.manager.SkuResult)obj).getOrThrow();
    }
}
