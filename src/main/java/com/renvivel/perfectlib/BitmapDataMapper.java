/*
 * Shared, stateless RxJava mapping function that unwraps each SkuResult into its value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import sku.manager.SkuResult;

final class BitmapDataMapper implements Function {
    private static final BitmapDataMapper INSTANCE = new BitmapDataMapper();

    private BitmapDataMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object raw) {
        // Input that is not a SkuResult throws ClassCastException. Anything getOrThrow throws
        // reaches the stream as an error.
        return ((SkuResult) raw).getOrThrow();
    }
}
