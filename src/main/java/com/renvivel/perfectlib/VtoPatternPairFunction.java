/*
 * RxJava function that turns each emitted android Pair into a palette by calling
 * VtoPattern.SubPalette.toPalette with the sub-palette captured at creation. Input that is not a
 * Pair fails the cast.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class VtoPatternPairFunction implements Function
{
    private final VtoPattern.SubPalette pattern;

    private VtoPatternPairFunction(VtoPattern.SubPalette pattern)
    {
        this.pattern = pattern;
    }

    public static Function create(VtoPattern.SubPalette pattern)
    {
        return new VtoPatternPairFunction(pattern);
    }

    @Override
    public final Object apply(Object obj)
        throws Exception
    {
        return VtoPattern.SubPalette.toPalette(pattern, (Pair)obj);
    }
}
