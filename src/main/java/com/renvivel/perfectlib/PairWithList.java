/*
 * RxJava function holding one list. Each incoming list becomes an android Pair with the incoming
 * list as first and the held list as second.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.List;
import io.reactivex.functions.Function;

final class PairWithList implements Function {

    private final List list;

    private PairWithList(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new PairWithList(list);
    }

    @Override
    public final Object apply(final Object input) {
        return Pair.create((List) input, list);
    }
}
