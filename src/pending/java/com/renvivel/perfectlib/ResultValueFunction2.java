package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Unwraps a result into its jewelry look for the next stream step.
 */
final class ResultValueFunction2 implements Function<ObjectDescriber.Result<JewelryLook>, JewelryLook> {

    private static final ResultValueFunction2 INSTANCE = new ResultValueFunction2();

    private ResultValueFunction2() {}

    public static Function<ObjectDescriber.Result<JewelryLook>, JewelryLook> getInstance() {
        return INSTANCE;
    }

    @Override
    public final JewelryLook apply(ObjectDescriber.Result<JewelryLook> jewelryLookResult) {
        return jewelryLookResult.value();
    }
}
