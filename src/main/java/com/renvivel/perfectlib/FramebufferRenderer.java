package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render something to the OpenGL framebuffer.
 */
@Keep
@KeepPublicClassMembers
public interface FramebufferRenderer {
    /**
     * Setup something like OpenGL texture right after EGLContext created.
     */
    void onEGLContextCreated(GL10 gl, EGLConfig config);

    /**
     * Draw something to the framebuffer.
     */
    void onDraw(GL10 gl, int framebuffer);

    /**
     * Set a callback to the renderer. The renderer is responsible to call the {@link OnDirtyListener#onDirty(FramebufferRenderer)} method
     * when image is modified.
     *
     * @param listener the listener.
     */
    void setOnDirtyListener(OnDirtyListener listener);

    /**
     * Releases the renderer.
     *
     * @param gl a GLES10 instance.
     */
    void release(GL10 gl);

    /**
     * Callback for framebuffer dirty.
     */
    @Keep
    @KeepPublicClassMembers
    interface OnDirtyListener {
        /**
         * Shared listener to use when no dirty notification is wanted, instead of passing null.
         */
        OnDirtyListener NOP = FramebufferDirtyHandler.getInstance();

        /**
         * Called when the framebuffer is modified.
         *
         * @param framebufferRenderer the renderer which dirty the framebuffer.
         */
        void onDirty(FramebufferRenderer framebufferRenderer);
    }
}
