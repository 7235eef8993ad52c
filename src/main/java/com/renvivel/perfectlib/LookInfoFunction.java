/*
 * RxJava mapping step that stores a LookHandler and a LookInfo. For each emitted Pair2.FileEntry
 * it returns the result of LookHandler.cacheDownloadedLook called with all three.
 */
package com.renvivel.perfectlib;

import app.network.Pair2;

import io.reactivex.functions.Function;

final class LookInfoFunction
implements Function
{

    private final LookHandler handler;
    private final LookInfo info;

    private LookInfoFunction(LookHandler lookHandler, LookInfo lookInfo)
    {
        this.handler = lookHandler;
        this.info = lookInfo;
    }

    public static Function create(LookHandler lookHandler, LookInfo lookInfo)
    {
        // Each call builds a new instance, so functions made for different LookInfo values share
        // no state.
        return new LookInfoFunction(lookHandler, lookInfo);
    }

    @Override
    public final Object apply(Object fileEntry)
    throws Exception
    {
        // Input must be a Pair2.FileEntry, otherwise the cast throws.
        return LookHandler.cacheDownloadedLook(this.handler, this.info, (Pair2.FileEntry) fileEntry);
    }
}
