/*
 * Adapts a FramebufferRendererImpl to the RenderTrigger interface. Each render request only marks
 * the renderer dirty.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.RenderTrigger;
import com.renvivel.perfectlib.internal.FramebufferRendererImpl;

final class CallbackReleaseImpl implements RenderTrigger {

    private final FramebufferRendererImpl renderer;

    public static RenderTrigger create(FramebufferRendererImpl framebufferRendererImpl) {
        return new CallbackReleaseImpl(framebufferRendererImpl);
    }

    @Override
    public final void requestRender() {
        // Rendering is not done here. The renderer decides when to act on the dirty mark.
        this.renderer.notifyDirty();
    }

    private CallbackReleaseImpl(FramebufferRendererImpl framebufferRendererImpl) {
        this.renderer = framebufferRendererImpl;
    }
}
