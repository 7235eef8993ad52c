/*
 * Shared stateless RxJava mapping step that casts each emitted item to a List and returns
 * SkuHandler.convertSkuList of it as the mapped value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListFunction2
implements Function
{

    private static final SkuListFunction2 instance = new SkuListFunction2();

    private SkuListFunction2()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object list)
    throws Exception
    {
        return SkuHandler.convertSkuList((List) list);
    }
}
