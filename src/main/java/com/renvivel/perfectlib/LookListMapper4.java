/*
 * RxJava mapping function that pairs a captured list with each emitted list, passes both to
 * LookHandler.saveLastModifiedTimes, and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListMapper4 implements Function {
    private final List list;

    private LookListMapper4(final List list) {
        this.list = list;
    }

    public static Function create(final List list) {
        return new LookListMapper4(list);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        return LookHandler.saveLastModifiedTimes(list, (List) obj);
    }
}
