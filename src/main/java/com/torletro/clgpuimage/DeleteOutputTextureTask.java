/*
 * Deletes the renderer's converted output texture on the GL thread and marks it absent.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

class DeleteOutputTextureTask implements Runnable {

    private ImageRenderer renderer;

    DeleteOutputTextureTask(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        GLES20.glDeleteTextures(1, new int[]{renderer.outputTexture}, 0);
        // With -1 stored, drawFrame skips the filter pass in the non-YUV scale modes until a new
        // output texture exists.
        renderer.outputTexture = -1;
    }
}
