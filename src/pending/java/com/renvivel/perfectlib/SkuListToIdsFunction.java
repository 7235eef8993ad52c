/*
 * Stateless RxJava function, shared as a single instance, that casts each emitted item to a List
 * and returns SkuHandler.access$16400's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListToIdsFunction implements Function {
    private static final SkuListToIdsFunction instance = new SkuListToIdsFunction();

    private SkuListToIdsFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.access$16400((List) obj);
    }
}
