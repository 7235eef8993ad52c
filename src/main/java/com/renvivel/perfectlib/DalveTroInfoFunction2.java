/*
 * Stateless RxJava mapping step that turns an android.util.Pair into a DalveTroInfo through
 * DalveTroInfo.fromPair. Because it captures nothing, create returns one shared instance.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class DalveTroInfoFunction2 implements Function
{
    private static final DalveTroInfoFunction2 instance = new DalveTroInfoFunction2();

    private DalveTroInfoFunction2()
    {
    }

    public static Function create()
    {
        return instance;
    }

    @Override
    public final Object apply(final Object rawPair) throws Exception
    {
        return DalveTroInfo.fromPair((Pair)rawPair);
    }
}
