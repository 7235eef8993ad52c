package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Unwraps a result into its jewelry look for the next stream step.
 */
final class ResultValueFunction2 implements Function<com.google.common.base.Optional<JewelryLook>, JewelryLook> {

    private static final ResultValueFunction2 INSTANCE = new ResultValueFunction2();

    private ResultValueFunction2() {}

    public static Function<com.google.common.base.Optional<JewelryLook>, JewelryLook> getInstance() {
        return INSTANCE;
    }

    @Override
    public final JewelryLook apply(com.google.common.base.Optional<JewelryLook> jewelryLookResult) {
        return jewelryLookResult.value();
    }
}
