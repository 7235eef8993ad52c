/*
 * Shared stateless RxJava mapping step that casts each emitted item to a List and returns
 * LookHandler.queryAndSaveMetadata for it; exceptions from that call fail the stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListFunction
implements Function
{

    private static final LookListFunction instance = new LookListFunction();

    private LookListFunction()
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
        return LookHandler.queryAndSaveMetadata((List) list);
    }
}
