package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Binds a major palette so each emitted SubItemInfo maps through it.
 */
final class PaletteFunction implements Function {

    private final VtoPalette.PaletteMajorPalette palette;

    private PaletteFunction(VtoPalette.PaletteMajorPalette palette) {
        this.palette = palette;
    }

    public static Function create(VtoPalette.PaletteMajorPalette palette) {
        return new PaletteFunction(palette);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // A non-SubItemInfo emission throws ClassCastException.
        return VtoPalette.PaletteMajorPalette.access$4700(palette, (SubItemInfo) obj);
    }
}
