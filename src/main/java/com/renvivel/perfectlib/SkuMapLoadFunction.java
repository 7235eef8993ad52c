/*
 * Adapts SkuHandler.loadSkuMaps to an RxJava Function. The guid set, counter, cache map, progress
 * listener and source type are captured once, and each applied ConcurrentHashMap is passed as the
 * last argument. The captured objects are held by reference, so every call works on the caller's
 * own set, counter and cache. Any input other than a ConcurrentHashMap fails with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuMapLoadFunction implements Function {
    private final Set guids;
    private final AtomicInteger counter;
    private final Map cache;
    private final app.network.ProgressListener callback;
    private final int sourceType;

    public static Function of(Set guids, AtomicInteger counter, Map cache, app.network.ProgressListener callback, int sourceType) {
        return new SkuMapLoadFunction(guids, counter, cache, callback, sourceType);
    }

    private SkuMapLoadFunction(Set guids, AtomicInteger counter, Map cache, app.network.ProgressListener callback, int sourceType) {
        this.guids = guids;
        this.counter = counter;
        this.cache = cache;
        this.callback = callback;
        this.sourceType = sourceType;
    }

    @Override
    public final Object apply(Object rawInput) throws Exception {
        ConcurrentHashMap input = (ConcurrentHashMap) rawInput;
        return SkuHandler.loadSkuMaps(this.guids, this.counter, this.cache, this.callback, this.sourceType, input);
    }
}
