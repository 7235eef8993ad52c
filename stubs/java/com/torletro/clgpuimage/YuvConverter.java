// Stand-in for the GL YUV-to-RGB converter; can't render here: it keeps its size and returns no
// texture (-1).
package com.torletro.clgpuimage;

import java.nio.FloatBuffer;

public class YuvConverter {

    public int width, height, frameWidth, frameHeight;
    public boolean debug;

    public void init() {
    }

    public int convert(int yTexture, int uvTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return -1;
    }

    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void destroy() {
    }
}
