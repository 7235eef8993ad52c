/*
 * Stateless RxJava mapping function: get always returns the one shared instance, and apply casts
 * each item to a Collection and returns ApplyEffectUtility.access$10100's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Collection;

final class CollectionMapper implements Function {
    private static final CollectionMapper instance = new CollectionMapper();

    private CollectionMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyEffectUtility.access$10100((Collection) obj);
    }
}
