// Stand-in for the GL debug overlay drawn over the live camera; no GL here, so it draws nothing.
// DISABLED is the overlay used when the configuration doesn't ask for one.
package com.torletro.clgpuimage;

public final class OverlayFilters {

    private OverlayFilters() {
    }

    public static class OverlayFilter {

        public static final OverlayFilter DISABLED = new OverlayFilter();

        public int width, height;

        public void onInit() {
        }

        public void onOutputSizeChanged(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void draw() {
        }

        public void onDestroy() {
        }
    }
}
