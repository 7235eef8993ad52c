package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

final class BitmapDataMapper implements Function {
    private static final BitmapDataMapper INSTANCE = new BitmapDataMapper();

    private BitmapDataMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object raw) {
        // Unwraps the result; a failed result throws here, which turns into a stream error.
        return ((SkuManager.SkuResult) raw).getOrThrow();
    }
}
