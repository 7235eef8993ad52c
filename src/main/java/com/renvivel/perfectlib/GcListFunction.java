/*
 * Pairs a captured list with each incoming list through NailVtoApplierBase.pairMappedWithNoSku and
 * emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class GcListFunction
implements Function {
    private final List list;

    private GcListFunction(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new GcListFunction(list);
    }

    /**
     * The captured list is the first argument and the emitted one the second.
     */
    @Override
    public final Object apply(Object object) throws Exception {
        return NailVtoApplierBase.pairMappedWithNoSku(this.list, (List)object);
    }
}
