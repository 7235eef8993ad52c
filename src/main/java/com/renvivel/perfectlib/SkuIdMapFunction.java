/*
 * A stateless, shared RxJava Function that maps a MakeupColor to its getColor() value;
 * SkuInfo.queryPaletteColors uses it to turn palette entries into ints.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class SkuIdMapFunction implements io.reactivex.functions.Function {
    private static final io.reactivex.functions.Function INSTANCE = new SkuIdMapFunction();

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    private SkuIdMapFunction() {
    }

    @Override
    public final Object apply(Object rawInput) {
        return ((MakeupColor) rawInput).getColor();
    }
}
