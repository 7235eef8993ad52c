/*
 * RxJava mapping step that captures a boolean and a String when created. For each emitted item it
 * passes both values and the item to ApplyEffectUtility.access$8800 and returns that call's result
 * as the mapped value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ApplyFlagFunction
implements Function
{

    private final boolean flag;
    private final String key;

    private ApplyFlagFunction(boolean flag, String key)
    {
        this.flag = flag;
        this.key = key;
    }

    public static Function create(boolean flag, String key)
    {
        return new ApplyFlagFunction(flag, key);
    }

    @Override
    public final Object apply(Object obj)
    throws Exception
    {
        return ApplyEffectUtility.access$8800(this.flag, this.key, obj);
    }
}
