package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

/**
 * Stateless mapper from a MakeupColor to its color value; other input types throw
 * ClassCastException.
 */
final class SkuIdMapFunction implements ObjectDescriber.Mapper {
    private static final ObjectDescriber.Mapper INSTANCE = new SkuIdMapFunction();

    public static ObjectDescriber.Mapper getInstance() {
        return INSTANCE;
    }

    private SkuIdMapFunction() {
    }

    @Override
    public final Object apply(Object rawInput) {
        return ((MakeupColor) rawInput).getColor();
    }
}
