/*
 * Maps each emitted SubItemInfo to the result of VtoPalette.SubPalette.buildItem for the captured
 * sub-palette. The same palette is used for every item, so one instance serves a whole stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PaletteItemFunction implements Function
{
    private final VtoPalette.SubPalette palette;

    private PaletteItemFunction(final VtoPalette.SubPalette palette)
    {
        this.palette = palette;
    }

    public static Function of(final VtoPalette.SubPalette palette)
    {
        return new PaletteItemFunction(palette);
    }

    @Override
    public final Object apply(final Object item) throws Exception
    {
        return VtoPalette.SubPalette.buildItem(palette, (SubItemInfo) item);
    }
}
