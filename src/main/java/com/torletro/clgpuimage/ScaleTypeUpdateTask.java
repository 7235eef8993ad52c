/*
 * Applies a scale type change on the GL thread. The three camera YUV types recompute the output
 * size and viewports from the frame. Any other type sizes the filter's output to the surface and
 * resets the viewport to the whole surface.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

class ScaleTypeUpdateTask implements Runnable {

    private ImageRenderer renderer;

    ScaleTypeUpdateTask(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER ||
                renderer.scaleType == ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER ||
                renderer.scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER) {
            renderer.updateOutputSize();
        } else {
            if (renderer.filter != null) {
                renderer.filter.onOutputSizeChanged(renderer.surfaceWidth, renderer.surfaceHeight);
            }
            GLES20.glViewport(0, 0, renderer.surfaceWidth, renderer.surfaceHeight);
        }

    }
}
