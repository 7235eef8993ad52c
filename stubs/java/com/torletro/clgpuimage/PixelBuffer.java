// Stand-in for the EGL offscreen pixel buffer; no EGL here, so nothing is drawn into it and a
// read-back gives its size in blank (all zero) pixels, as an undrawn buffer would.
package com.torletro.clgpuimage;

import android.graphics.Bitmap;

public class PixelBuffer {

    public static final class Config {
        public final int red, green, blue, alpha, depth, stencil;

        Config(ConfigBuilder b) {
            red = b.red;
            green = b.green;
            blue = b.blue;
            alpha = b.alpha;
            depth = b.depth;
            stencil = b.stencil;
        }
    }

    public static final class ConfigBuilder {
        int red = 8, green = 8, blue = 8, alpha = 8, depth, stencil;

        public ConfigBuilder setRedSize(int v) { red = v; return this; }
        public ConfigBuilder setGreenSize(int v) { green = v; return this; }
        public ConfigBuilder setBlueSize(int v) { blue = v; return this; }
        public ConfigBuilder setAlphaSize(int v) { alpha = v; return this; }
        public ConfigBuilder setDepthSize(int v) { depth = v; return this; }
        public ConfigBuilder setStencilSize(int v) { stencil = v; return this; }

        public Config build() {
            return new Config(this);
        }
    }

    public final int width;
    public final int height;
    public final Config config;
    public GpuRenderer renderer;
    private boolean released;

    public PixelBuffer(int width, int height, Object sharedContext, Config config, boolean offscreen) {
        this.width = width;
        this.height = height;
        this.config = config;
    }

    public void setRenderer(GpuRenderer renderer) {
        this.renderer = renderer;
    }

    public void render() {
        if (released) {
            throw new IllegalStateException("PixelBuffer released");
        }
    }

    public Bitmap getBitmap(boolean recycle) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void release() {
        released = true;
    }
}
