/*
 * Stateless shared mapper that passes a List to ProductMaskHelper.checkNeedToUpdateForTypes; get
 * returns one instance created during class initialization.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListExtractorFunction
implements Function {
    /**
     * The class holds no fields, so this one instance serves every caller.
     */
    private static final ListExtractorFunction INSTANCE;

    private ListExtractorFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        return ProductMaskHelper.checkNeedToUpdateForTypes((List)object);
    }

    static {
        INSTANCE = new ListExtractorFunction();
    }
}
