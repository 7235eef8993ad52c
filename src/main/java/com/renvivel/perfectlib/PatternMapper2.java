/*
 * Function that maps each SkuInfo through VtoPattern.PaletteMajor.toPalette with the PaletteMajor
 * captured at create and returns the result. One instance serves all SKUs for that pattern.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PatternMapper2 implements Function {
    private final VtoPattern.PaletteMajor pattern;

    private PatternMapper2(final VtoPattern.PaletteMajor pattern) {
        this.pattern = pattern;
    }

    public static Function create(final VtoPattern.PaletteMajor pattern) {
        return new PatternMapper2(pattern);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return VtoPattern.PaletteMajor.toPalette(this.pattern, (SkuInfo) o);
    }
}
