/*
 * RxJava mapping step that ignores its upstream value and returns ApplyEffectUtility.access$7400
 * for the name and KernelHandler captured at creation, so the upstream item acts only as a
 * trigger.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LoadTemplateFunction implements Function
{
    private final String name;
    private final KernelHandler source;

    private LoadTemplateFunction(final String name, final KernelHandler source)
    {
        this.name = name;
        this.source = source;
    }

    public static Function create(final String name, final KernelHandler source)
    {
        return new LoadTemplateFunction(name, source);
    }

    @Override
    public final Object apply(final Object input) throws Exception
    {
        // input is not read, so every emission repeats the call with the same name and source.
        return ApplyEffectUtility.access$7400(name, source);
    }
}
