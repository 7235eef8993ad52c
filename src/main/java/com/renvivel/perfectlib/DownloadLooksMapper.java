/*
 * An RxJava Function that maps each MakeupItemMetadata item through
 * LookHandler.createDownloadedLookInfo. It passes along the handler, id map, callback, counter,
 * index and results map fixed at creation. The counter and both maps are held by reference, so
 * mappers built with the same objects share them.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadLooksMapper implements Function {

    private final LookHandler handler;
    private final Map ids;
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * Any change that createDownloadedLookInfo makes to this counter is seen by every other holder
     * of the same AtomicInteger.
     */
    private final AtomicInteger counter;
    private final int index;
    private final Map results;

    private DownloadLooksMapper(LookHandler handler, Map ids, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index, Map results) {
        this.handler = handler;
        this.ids = ids;
        this.callback = callback;
        this.counter = counter;
        this.index = index;
        this.results = results;
    }

    public static Function create(LookHandler handler, Map ids, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index, Map results) {
        return new DownloadLooksMapper(handler, ids, callback, counter, index, results);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // An item that is not MakeupItemMetadata fails the cast with ClassCastException before the
        // delegate runs.
        return LookHandler.createDownloadedLookInfo(handler, ids, callback, counter, index, results, (MakeupItemMetadata) o);
    }
}
