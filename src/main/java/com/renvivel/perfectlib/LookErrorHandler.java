/*
 * RxJava error-mapping function for a look download. It holds an id list, a map, the download
 * callback, an AtomicInteger counter and a total. When the chain fails, it passes all five, plus
 * the Throwable, to LookHandler.onQueryMetadataError and returns that method's result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class LookErrorHandler implements Function {
    private final List ids;
    private final Map map;
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * The AtomicInteger is kept by reference, not copied, so any counting LookHandler does through
     * it is seen by every other holder of the same instance.
     */
    private final AtomicInteger counter;
    private final int total;

    private LookErrorHandler(List list, Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, AtomicInteger atomicInteger, int i) {
        this.ids = list;
        this.map = map;
        this.callback = downloadLooksCallback;
        this.counter = atomicInteger;
        this.total = i;
    }

    public static Function create(List list, Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, AtomicInteger atomicInteger, int i) {
        return new LookErrorHandler(list, map, downloadLooksCallback, atomicInteger, i);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // apply expects the chain's Throwable; any other input type throws ClassCastException
        // before the handler runs.
        return LookHandler.onQueryMetadataError(this.ids, this.map, this.callback, this.counter, this.total, (Throwable) obj);
    }
}
