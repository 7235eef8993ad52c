/*
 * Maps each SubItemInfo to the result of VtoPalette.PatternMajorPalette.access$4700 for the
 * palette captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PaletteFunction implements Function {

    /**
     * One palette per function; every item is resolved against it.
     */
    private final VtoPalette.PatternMajorPalette palette;

    private PaletteFunction(VtoPalette.PatternMajorPalette palette) {
        this.palette = palette;
    }

    public static Function create(VtoPalette.PatternMajorPalette palette) {
        return new PaletteFunction(palette);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return VtoPalette.PatternMajorPalette.access$4700(palette, (SubItemInfo) obj);
    }
}
