/*
 * Mapper that pairs a captured list with each incoming list by calling
 * AccessoryVtoApplierBase.toSettingsPair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapFunction3 implements Function {

    private final List list;

    private ListMapFunction3(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new ListMapFunction3(list);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Argument order matters: the captured list goes first and the stream item second.
        return AccessoryVtoApplierBase.toSettingsPair(list, (List) obj);
    }
}
