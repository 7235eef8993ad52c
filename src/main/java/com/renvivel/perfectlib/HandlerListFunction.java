/*
 * Function that answers each value it receives by calling EffectApplier.applySettings with the
 * applier, apply mode and effect list captured by create(), and returns that result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class HandlerListFunction implements Function
{
    private final EffectApplier applier;
    private final int applyMode;
    private final List perfectEffectList;

    private HandlerListFunction(final EffectApplier applier, final int applyMode, final List perfectEffectList)
    {
        this.applier = applier;
        this.applyMode = applyMode;
        this.perfectEffectList = perfectEffectList;
    }

    public static Function create(final EffectApplier applier, final int applyMode, final List perfectEffectList)
    {
        return new HandlerListFunction(applier, applyMode, perfectEffectList);
    }

    @Override
    public final Object apply(final Object errorCode) throws Exception
    {
        return EffectApplier.applySettings(applier, applyMode, perfectEffectList);
    }
}
