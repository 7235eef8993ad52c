/*
 * RxJava Function that maps a download failure for one look id to a result through
 * LookHandler.onDownloadLookError, together with the map, callback, counter and total count it was
 * given at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadLooksErrorFunction implements Function {

    private final String id;
    private final Map map;
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * Only the reference is stored, so any change the handler makes to this AtomicInteger is seen
     * by every holder of the same instance.
     */
    private final AtomicInteger counter;
    private final int count;

    private DownloadLooksErrorFunction(String s, Map map, LookHandler.DownloadLooksCallback downloadlookscallback, AtomicInteger atomicinteger, int i) {
        id = s;
        this.map = map;
        callback = downloadlookscallback;
        counter = atomicinteger;
        count = i;
    }

    public static Function create(String s, Map map, LookHandler.DownloadLooksCallback downloadlookscallback, AtomicInteger atomicinteger, int i) {
        return new DownloadLooksErrorFunction(s, map, downloadlookscallback, atomicinteger, i);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return LookHandler.onDownloadLookError(id, map, callback, counter, count, (Throwable) obj);
    }
}
