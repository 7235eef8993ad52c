/*
 * Defers VtoPalette.SubPalette.buildPalette for the captured sub-palette until call() runs. The
 * work therefore happens each time call() is invoked, not at construction.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PaletteCallable2 implements Callable
{
    private final VtoPalette.SubPalette palette;

    private PaletteCallable2(final VtoPalette.SubPalette palette)
    {
        this.palette = palette;
    }

    public static Callable of(final VtoPalette.SubPalette palette)
    {
        return new PaletteCallable2(palette);
    }

    @Override
    public final Object call() throws Exception
    {
        return VtoPalette.SubPalette.buildPalette(palette);
    }
}
