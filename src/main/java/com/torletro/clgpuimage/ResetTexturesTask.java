/*
 * Runs on the GL thread after a frame size change. It deletes the Y and UV textures so the next
 * upload starts from -1 handles, resizes the converter to the new frame, and rebuilds the
 * coordinate buffers and viewports.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

class ResetTexturesTask implements Runnable {

    private ImageRenderer renderer;

    ResetTexturesTask(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.yTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{renderer.yTexture}, 0);
            renderer.yTexture = -1;
        }
        if (renderer.uvTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{renderer.uvTexture}, 0);
            renderer.uvTexture = -1;
        }
        renderer.converter.setSize(renderer.frameWidth, renderer.frameHeight);
        renderer.updateBuffers();
    }
}
