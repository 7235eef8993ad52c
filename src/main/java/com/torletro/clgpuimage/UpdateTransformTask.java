/*
 * Queued by setRotation to rebuild the renderer's coordinate buffers and viewports on the GL
 * thread.
 */
package com.torletro.clgpuimage;

class UpdateTransformTask implements Runnable {

    private ImageRenderer renderer;

    UpdateTransformTask(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.updateBuffers();
    }
}
