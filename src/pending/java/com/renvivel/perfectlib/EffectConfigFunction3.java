/*
 * Defers a call to ApplyController.access$17300 with a controller, an index, a list and an
 * EffectConfig, all fixed at creation. apply ignores the value it receives, so every emission
 * repeats the same call with the same arguments; the list is held by reference, so changes made to
 * it before apply are seen.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectConfigFunction3 implements Function
{

    private EffectConfigFunction3(ApplyController applycontroller, int i, List list, EffectConfig effectconfig)
    {
        ia = applycontroller;
        index = i;
        list1 = list;
        config = effectconfig;
    }

    public static Function create(ApplyController applycontroller, int i, List list, EffectConfig effectconfig)
    {
        return new EffectConfigFunction3(applycontroller, i, list, effectconfig);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return ApplyController.access$17300(ia, index, list1, config);
    }

    private final ApplyController ia;
    private final int index;
    private final List list1;
    private final EffectConfig config;
}
