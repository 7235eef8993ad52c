/*
 * RxJava Function bound to one PerfectEffect: each Boolean it receives is passed with that effect
 * to SkuHandler.checkEffect, and that call's result becomes the mapped value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectBooleanFunction implements Function
{
    private final PerfectEffect perfectEffect;

    private EffectBooleanFunction(final PerfectEffect perfectEffect)
    {
        this.perfectEffect = perfectEffect;
    }

    public static Function create(final PerfectEffect perfectEffect)
    {
        return new EffectBooleanFunction(perfectEffect);
    }

    @Override
    public final Object apply(final Object hasFeatureBundle) throws Exception
    {
        return SkuHandler.checkEffect(perfectEffect, (Boolean) hasFeatureBundle);
    }
}
