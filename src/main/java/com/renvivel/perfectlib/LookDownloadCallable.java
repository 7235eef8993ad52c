/*
 * Defers one look download. The LookHandler, makeup data source, cancelation handle, key, look
 * map, result callback, shared counter and index are captured at creation and passed unchanged to
 * LookHandler.startDownloadLook when call() runs. The Map and AtomicInteger are stored as
 * references, not copies, so several instances built over the same objects share them. Any change
 * startDownloadLook makes to them is visible to every holder.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class LookDownloadCallable implements Callable {

    private final LookHandler handler;

    private final com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource makeup;

    private final DownloadTaskCancelable context;

    private final String key;

    private final Map looks;

    private final LookHandler.DownloadLooksCallback callback;

    private final AtomicInteger counter;

    /**
     * Position value passed through as the last argument of startDownloadLook.
     */
    private final int index;

    private LookDownloadCallable(
        LookHandler argLookHandler,
        com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource argMakeupDataSource,
        DownloadTaskCancelable argDownloadTaskCancelable,
        String argStr,
        Map argMap,
        LookHandler.DownloadLooksCallback argDownloadLooksCallback,
        AtomicInteger argAtomicInteger,
        int argInt) {
        handler = argLookHandler;
        makeup = argMakeupDataSource;
        context = argDownloadTaskCancelable;
        key = argStr;
        looks = argMap;
        callback = argDownloadLooksCallback;
        counter = argAtomicInteger;
        index = argInt;
    }

    public static Callable create(
        LookHandler argLookHandler,
        com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource argMakeupDataSource,
        DownloadTaskCancelable argDownloadTaskCancelable,
        String argStr,
        Map argMap,
        LookHandler.DownloadLooksCallback argDownloadLooksCallback,
        AtomicInteger argAtomicInteger,
        int argInt) {
        return new LookDownloadCallable(
            argLookHandler,
            argMakeupDataSource,
            argDownloadTaskCancelable,
            argStr,
            argMap,
            argDownloadLooksCallback,
            argAtomicInteger,
            argInt);
    }

    @Override
    public final Object call() throws Exception {
        // The data source is cast to MakeupItemMetadata only here. An instance built with any
        // other MakeupDataSource is accepted by create() but fails with ClassCastException when
        // call() runs.
        return LookHandler.startDownloadLook(handler, (com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata) makeup, context, key, looks, callback, counter, index);
    }
}
