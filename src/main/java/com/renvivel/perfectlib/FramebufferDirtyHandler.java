/*
 * Shared dirty listener for FramebufferRenderer that ignores the renderer it is given and only
 * calls the static noOp on FramebufferRenderer$OnDirtyListener$.
 */
package com.renvivel.perfectlib;

final class FramebufferDirtyHandler implements FramebufferRenderer.OnDirtyListener {
    private FramebufferDirtyHandler() {
    }

    public static FramebufferRenderer.OnDirtyListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onDirty(FramebufferRenderer framebufferRenderer) {
        FramebufferRenderer$OnDirtyListener$.noOp();
    }

    private static final FramebufferDirtyHandler INSTANCE = new FramebufferDirtyHandler();
}
