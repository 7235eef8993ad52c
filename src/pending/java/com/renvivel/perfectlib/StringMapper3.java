/*
 * A shared Function with no fields; it casts each value to String and returns
 * ProductMaskHelper.access$4900 for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class StringMapper3 implements Function {
    private static final StringMapper3 INSTANCE = new StringMapper3();

    private StringMapper3() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object guid) throws Exception {
        return ProductMaskHelper.access$4900((String) guid);
    }
}
