/*
 * Shared Function that maps a List to the result of ProductMappingUtility.mapEffectIds. get()
 * hands out one instance, which holds no state and can serve many streams.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ListCollectFunction implements io.reactivex.functions.Function
{
    private static final ListCollectFunction INSTANCE = new ListCollectFunction();

    private ListCollectFunction()
    {
    }

    public static io.reactivex.functions.Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object perfectEffectList)
    {
        return ProductMappingUtility.mapEffectIds((List) perfectEffectList);
    }
}
