/*
 * Defers one step of a look download. The factory captures the handler, callback, index, look
 * list, look map, counter, cancelable task and result map, and call later passes them, in that
 * same order, to LookHandler.loadLocalOrQueryMetadata and returns its result. The counter, maps
 * and cancelable are stored as the references given, not copied here, so every callable built from
 * the same objects sees and changes the same state.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadLooksCallable implements Callable {
    private final DownloadTaskCancelable source;
    private final AtomicInteger counter;
    private final LookHandler.DownloadLooksCallback callback;
    private final int index;
    private final List looks;
    private final Map lookMap;
    private final LookHandler handler;
    private final Map resultMap;

    private DownloadLooksCallable(LookHandler lookHandler, LookHandler.DownloadLooksCallback downloadLooksCallback, int i, List list, Map map, AtomicInteger atomicInteger, DownloadTaskCancelable downloadTaskCancelable, Map map2) {
        this.handler = lookHandler;
        this.callback = downloadLooksCallback;
        this.index = i;
        this.looks = list;
        this.lookMap = map;
        this.counter = atomicInteger;
        this.source = downloadTaskCancelable;
        this.resultMap = map2;
    }

    /**
     * Each call builds a new callable and runs nothing; the work happens only when call is
     * invoked, on whichever thread does so.
     */
    public static Callable create(LookHandler lookHandler, LookHandler.DownloadLooksCallback downloadLooksCallback, int i, List list, Map map, AtomicInteger atomicInteger, DownloadTaskCancelable downloadTaskCancelable, Map map2) {
        return new DownloadLooksCallable(lookHandler, downloadLooksCallback, i, list, map, atomicInteger, downloadTaskCancelable, map2);
    }

    @Override
    public final Object call() throws Exception {
        return LookHandler.loadLocalOrQueryMetadata(this.handler, this.callback, this.index, this.looks, this.lookMap, this.counter, this.source, this.resultMap);
    }
}
