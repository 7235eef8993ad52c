/*
 * RxJava function that pairs each emitted list, as Pair.first, with the list captured at creation,
 * as Pair.second. Every result shares that one captured list reference.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.List;
import io.reactivex.functions.Function;

final class ListPairer implements Function {
    private final List list;

    private ListPairer(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new ListPairer(list);
    }

    @Override
    public final Object apply(Object obj) {
        return Pair.create((List) obj, this.list);
    }
}
