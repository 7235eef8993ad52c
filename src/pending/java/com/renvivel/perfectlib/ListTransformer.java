/*
 * Stateless shared RxJava function that casts each emitted item to a List and returns
 * FenneRoInternal.buildSettingList's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListTransformer implements Function {
    private static final ListTransformer instance = new ListTransformer();

    private ListTransformer() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return FenneRoInternal.buildSettingList((List) obj);
    }
}
