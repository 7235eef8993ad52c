// Stand-in for the GL skin smoothing filter; can't render here, keeps its intensity.
package com.torletro.clgpuimage.hand;

import com.torletro.clgpuimage.GpuFilter;

public class SkinSmoothFilter extends GpuFilter {

    public float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }
}
