/*
 * Runnable holding a renderer and a video frame. updateFrame stores it as the pending callback,
 * and renderFrame runs it after the Y and UV textures are uploaded.
 */
package com.torletro.clgpuimage;

class FrameCallbackTask implements Runnable {

    private ImageRenderer renderer;

    private ImageRenderer.VideoFrame frame;

    FrameCallbackTask(ImageRenderer renderer, ImageRenderer.FrameCallback callback,
                      ImageRenderer.VideoFrame frame) {
        this.renderer = renderer;
        this.frame = frame;
    }

    @Override
    public void run() {
        // The frame callback declares no method to invoke.
        throw null;
    }
}
