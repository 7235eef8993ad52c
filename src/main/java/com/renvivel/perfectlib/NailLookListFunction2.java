/*
 * Rx Function holding the list given at creation; each emitted list is passed with it to
 * NailLookHandler.saveLastModified, whose return value becomes the output.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class NailLookListFunction2 implements Function {
    private final List list;

    private NailLookListFunction2(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new NailLookListFunction2(list);
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        return NailLookHandler.saveLastModified(this.list, (List) obj);
    }
}
