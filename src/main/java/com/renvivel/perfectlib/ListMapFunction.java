/*
 * Stateless singleton mapper that passes a List to ApplyEffectUtility.access$7800.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapFunction implements Function {

    private static final ListMapFunction INSTANCE = new ListMapFunction();

    private ListMapFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any exception from the helper propagates to the stream as an error.
        return ApplyEffectUtility.access$7800((List) obj);
    }
}
