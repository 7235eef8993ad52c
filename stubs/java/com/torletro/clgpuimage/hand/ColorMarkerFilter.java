// Stand-in for the GL filter that draws debug colour markers; can't render here, keeps its colour.
package com.torletro.clgpuimage.hand;

import com.torletro.clgpuimage.GpuFilter;

public class ColorMarkerFilter extends GpuFilter {

    public final int count;
    public int red, green, blue;

    public ColorMarkerFilter(int count) {
        this.count = count;
    }

    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }
}
