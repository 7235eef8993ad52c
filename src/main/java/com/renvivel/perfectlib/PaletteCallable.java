/*
 * Wraps a PatternMajorPalette in a Callable, so that VtoPalette.PatternMajorPalette.loadSubItems
 * runs for it lazily, on the thread that invokes call(), and its result is returned unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PaletteCallable implements Callable {
  private final VtoPalette.PatternMajorPalette palette;

  private PaletteCallable(VtoPalette.PatternMajorPalette palette) {
    this.palette = palette;
  }

  public static Callable create(VtoPalette.PatternMajorPalette palette) {
    return new PaletteCallable(palette);
  }

  @Override
  public final Object call() throws Exception {
    return VtoPalette.PatternMajorPalette.loadSubItems(palette);
  }
}
