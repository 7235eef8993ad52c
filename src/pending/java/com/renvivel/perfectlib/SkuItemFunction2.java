/*
 * Shared stateless function that unwraps a SkuTaskResult by returning its value(); get returns one
 * instance made in the static initializer.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuTaskResult;
import io.reactivex.functions.Function;

final class SkuItemFunction2
implements Function {
    private static final SkuItemFunction2 INSTANCE;

    private SkuItemFunction2() {
    }

    public static Function get() {
        return INSTANCE;
    }

    /**
     * An input that is not a SkuTaskResult fails the cast with ClassCastException.
     */
    @Override
    public final Object apply(Object object) {
        return ((SkuTaskResult)object).value();
    }

    static {
        INSTANCE = new SkuItemFunction2();
    }
}
