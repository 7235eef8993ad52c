/*
 * RxJava mapping step that turns each MakeupItemMetadata into the result of
 * LookHandler.createLookInfo. It passes along the LookHandler captured at creation, so the static
 * helper works on that instance.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class LookMakeupFunction implements Function
{
    private final LookHandler handler;

    private LookMakeupFunction(final LookHandler handler)
    {
        this.handler = handler;
    }

    public static Function create(final LookHandler handler)
    {
        return new LookMakeupFunction(handler);
    }

    @Override
    public final Object apply(final Object db) throws Exception
    {
        return LookHandler.createLookInfo(handler, (MakeupItemMetadata)db);
    }
}
