// Stand-in for the GL renderer drawn when no hand model is visible; can't render here, draws
// nothing and keeps its zoom.
package com.torletro.clgpuimage.hand;

import com.torletro.clgpuimage.GpuFilter;

public class FallbackRenderer extends GpuFilter {

    public float zoomScale = 1.0f;

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }
}
