/*
 * Swaps the renderer's filter on the GL thread: it destroys the old one, initializes the new one,
 * copies the scale type, binds the program and sets the output size. For the camera YUV scale
 * types that size is the frame size, with width and height swapped at 90 or 270 degrees, so
 * 640x480 becomes 480x640; otherwise it is the surface size.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

class SetFilterTask implements Runnable {

    private ImageRenderer renderer;

    private GpuFilter filter;

    SetFilterTask(ImageRenderer renderer, GpuFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        final GpuFilter old = renderer.filter;
        renderer.filter = filter;
        if (old != null) {
            old.destroy();
        }
        renderer.filter.init();
        renderer.filter.setScaleType(renderer.scaleType);
        GLES20.glUseProgram(renderer.filter.getProgram());
        if (renderer.scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER ||
                renderer.scaleType == ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER ||
                renderer.scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER) {
            if (renderer.rotation == Rotation.ROTATION_270 || renderer.rotation == Rotation.ROTATION_90) {
                renderer.filter.onOutputSizeChanged(renderer.frameHeight, renderer.frameWidth);
            } else {
                renderer.filter.onOutputSizeChanged(renderer.frameWidth, renderer.frameHeight);
            }
        } else {
            renderer.filter.onOutputSizeChanged(renderer.surfaceWidth, renderer.surfaceHeight);
        }
    }
}
