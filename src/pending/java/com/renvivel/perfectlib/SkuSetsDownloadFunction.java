/*
 * RxJava Function that receives a ConcurrentHashMap from upstream. It calls
 * SkuHandler.downloadSkuSets with that map plus the list, map, callback, counter and index
 * captured at creation, and returns the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuSetsDownloadFunction implements Function {

    private final List list;

    private final Map map;

    private final SkuHandler.DownloadSkuSetsCallback callback;

    /**
     * Stored as a reference, so other holders of the same AtomicInteger see any change made during
     * downloadSkuSets.
     */
    private final AtomicInteger counter;

    private final int index;

    private SkuSetsDownloadFunction(List argList, Map argMap, SkuHandler.DownloadSkuSetsCallback argCallback, AtomicInteger argCounter, int argIndex) {
        list = argList;
        map = argMap;
        callback = argCallback;
        counter = argCounter;
        index = argIndex;
    }

    public static Function create(List argList, Map argMap, SkuHandler.DownloadSkuSetsCallback argCallback, AtomicInteger argCounter, int argIndex) {
        return new SkuSetsDownloadFunction(argList, argMap, argCallback, argCounter, argIndex);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // The upstream map is passed last; a Map that is not a ConcurrentHashMap fails this cast.
        return SkuHandler.downloadSkuSets(list, map, callback, counter, index, (ConcurrentHashMap) argObj);
    }
}
