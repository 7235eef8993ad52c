/*
 * Shared stateless RxJava mapping step that casts each emitted item to a List and returns
 * ImageLoader2.toFileEntries for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListMapper3
implements Function
{

    private static final LookListMapper3 instance = new LookListMapper3();

    private LookListMapper3()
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
        return ImageLoader2.toFileEntries((List) list);
    }
}
