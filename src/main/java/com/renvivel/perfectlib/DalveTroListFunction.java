package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton that fetches sku sets for each emitted List through
 * dalvetro.DalveTroManager.fetchSkuSetsInBatches.
 */
final class DalveTroListFunction
implements Function
{

    private static final DalveTroListFunction instance = new DalveTroListFunction();

    private DalveTroListFunction()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object list)
    {
        return dalvetro.DalveTroManager.fetchSkuSetsInBatches((List) list);
    }
}
