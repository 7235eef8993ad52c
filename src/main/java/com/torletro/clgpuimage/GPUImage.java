/*
 * Creates one ImageRenderer around a new GpuFilter and installs it as the renderer of a
 * GLSurfaceView that uses OpenGL ES 2.0 and draws only on demand.
 */
package com.torletro.clgpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Binds an ImageRenderer (the filter chain) to a GLSurfaceView, which then draws on demand.
 */
public final class GPUImage {

    private final Context context;
    private final ImageRenderer filterChain;

    public GPUImage(Context context) {
        this.context = context;
        filterChain = ImageRenderer.create(new GpuFilter());
    }

    public ImageRenderer getFilterChain() {
        return filterChain;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it.
        view.setEGLContextClientVersion(2);
        view.setRenderer(filterChain);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        filterChain.setSurfaceView(view);
    }
}
