/*
 * Stateless singleton Function that maps a List to the result of ApplyController.collectIds. A
 * non-List input fails the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EffectListFunction3 implements io.reactivex.functions.Function
{
    private static final EffectListFunction3 INSTANCE = new EffectListFunction3();

    private EffectListFunction3()
    {
    }

    public static io.reactivex.functions.Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object effectList)
    {
        return ApplyController.collectIds((List) effectList);
    }
}
