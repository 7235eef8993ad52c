package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless singleton that turns each emitted Pair into a DalveTroInfo via
 * DalveTroInfo.buildDalveTroInfo.
 */
final class DalveTroInfoPairFunction
implements Function
{

    private static final DalveTroInfoPairFunction instance = new DalveTroInfoPairFunction();

    private DalveTroInfoPairFunction()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object pair)
    throws Exception
    {
        // Upstream must emit android.util.Pair values, otherwise the cast throws.
        return DalveTroInfo.buildDalveTroInfo((Pair) pair);
    }
}
