package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers palette work until call(), so it runs on the executing thread.
 */
final class PaletteCallable implements Callable {
  private final VtoPalette.MajorPalette palette;

  private PaletteCallable(VtoPalette.MajorPalette palette) {
    this.palette = palette;
  }

  public static Callable create(VtoPalette.MajorPalette palette) {
    return new PaletteCallable(palette);
  }

  @Override
  public final Object call() throws Exception {
    // Operates on the palette instance captured at creation.
    return VtoPalette.MajorPalette.lambda$null$0(palette);
  }
}
