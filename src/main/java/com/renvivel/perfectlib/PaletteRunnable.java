/*
 * Defers VtoPalette.PaletteMajorPalette.notifyCallback for one palette and one VtoObject.Callback
 * until run is invoked.
 */
package com.renvivel.perfectlib;

final class PaletteRunnable
implements Runnable {
    private final VtoPalette.PaletteMajorPalette palette;
    private final VtoObject.Callback callback;

    private PaletteRunnable(VtoPalette.PaletteMajorPalette patternMajorPalette, VtoObject.Callback callback) {
        this.palette = patternMajorPalette;
        this.callback = callback;
    }

    public static Runnable create(VtoPalette.PaletteMajorPalette patternMajorPalette, VtoObject.Callback callback) {
        return new PaletteRunnable(patternMajorPalette, callback);
    }

    /**
     * Each run repeats the same notification with the same two references, so posting this
     * runnable twice delivers the notification twice.
     */
    @Override
    public final void run() {
        VtoPalette.PaletteMajorPalette.notifyCallback(this.palette, this.callback);
    }
}
