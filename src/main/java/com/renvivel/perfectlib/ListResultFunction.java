/*
 * A stateless RxJava Function that casts its input to a List and returns
 * ApplyEffectUtility.saveSkuMetadata's result; one shared instance serves every caller.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListResultFunction implements Function {
    private static final ListResultFunction instance = new ListResultFunction();

    private ListResultFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyEffectUtility.saveSkuMetadata((List) obj);
    }
}
