/*
 * Adapts SkuHandler.filterSkuResults into an RxJava mapping step, so a stream of lists can be
 * filtered against state fixed when the step is built.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the emitted list, together with the captured ids, lookup, cache and results maps, to
 * SkuHandler.filterSkuResults.
 */
final class SkuFilterFunction2 implements Function {

    private final Collection ids;

    private final Map lookup;

    private final ConcurrentHashMap cache;

    private final Map results;

    private SkuFilterFunction2(Collection ids, Map lookup, ConcurrentHashMap cache, Map results) {
        this.ids = ids;
        this.lookup = lookup;
        this.cache = cache;
        this.results = results;
    }

    /**
     * The collection and maps are kept by reference, not copied, so changes the caller makes later
     * are seen on each apply.
     */
    public static Function create(Collection ids, Map lookup, ConcurrentHashMap cache, Map results) {
        return new SkuFilterFunction2(ids, lookup, cache, results);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // An emission that is not a List throws ClassCastException here, which RxJava delivers
        // downstream as an error.
        return SkuHandler.filterSkuResults(ids, lookup, cache, results, (List) o);
    }
}
