/*
 * Function that passes the list kept from creation and the emitted list to
 * SkuErrorHandler.logFetchedSkuSets, then returns whatever that method returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMergeFunction implements Function {

    private final List list;

    private ListMergeFunction(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new ListMergeFunction(list);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuErrorHandler.logFetchedSkuSets(list, (List) obj);
    }
}
