/*
 * Mapping step that casts its input to List and returns
 * AccessoryVtoApplierBase.applyDownloadedSkus for that list, using the captured applier and index.
 * The index is fixed when the function is created, not chosen per emission.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapFunction2 implements Function {

    private final AccessoryVtoApplierBase handler;
    private final int index;

    private ListMapFunction2(AccessoryVtoApplierBase handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    public static Function create(AccessoryVtoApplierBase handler, int index) {
        return new ListMapFunction2(handler, index);
    }

    @Override
    public final Object apply(Object list) throws Exception {
        return AccessoryVtoApplierBase.applyDownloadedSkus(this.handler, this.index, (List) list);
    }
}
