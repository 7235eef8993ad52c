/*
 * Builds each ImageRenderer by passing the filter and offscreen flag straight to its constructor.
 */
package com.torletro.clgpuimage;

class DefaultRendererFactory implements ImageRenderer.RendererFactory {

    @Override
    public final ImageRenderer createRenderer(GpuFilter filter, boolean offscreen) {
        return new ImageRenderer(filter, offscreen);
    }

}
