/*
 * Adapts a GLSurfaceView to RenderTrigger so ImageRenderer.updateFrame can ask the view to render.
 * With a null view, requests do nothing.
 */
package com.torletro.clgpuimage;

import android.opengl.GLSurfaceView;

final class RenderRequester implements RenderTrigger {

    private final GLSurfaceView surfaceView;

    public static RenderTrigger create(GLSurfaceView surfaceView) {
        return new RenderRequester(surfaceView);
    }

    @Override
    public final void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    private RenderRequester(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

}
