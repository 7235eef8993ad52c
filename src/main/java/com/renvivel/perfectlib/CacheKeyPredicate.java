/*
 * Adapts ApplyEffectUtility.access$4900 to an RxJava Predicate by binding one ConcurrentHashMap at
 * creation and passing each tested item to it as a String.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.ConcurrentHashMap;

final class CacheKeyPredicate implements io.reactivex.functions.Predicate {

    private final ConcurrentHashMap map;

    private CacheKeyPredicate(final ConcurrentHashMap map) {
        this.map = map;
    }

    public static io.reactivex.functions.Predicate create(final ConcurrentHashMap map) {
        return new CacheKeyPredicate(map);
    }

    @Override
    public final boolean test(final Object s) throws Exception {
        // An item that is not a String fails this cast.
        return ApplyEffectUtility.access$4900(map, (String) s);
    }
}
