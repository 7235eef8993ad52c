/*
 * Shared, stateless RxJava mapping function that passes each emitted List to
 * JewelryLookHandler.access$7600 and emits whatever that returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class JewelryLookMapper3 implements Function {
    private static final JewelryLookMapper3 INSTANCE = new JewelryLookMapper3();

    private JewelryLookMapper3() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        return JewelryLookHandler.access$7600((List) obj);
    }
}
