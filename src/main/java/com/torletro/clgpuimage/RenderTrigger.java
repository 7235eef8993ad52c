/*
 * Single-method callback that ImageRenderer uses to request a render after a new frame.
 */
package com.torletro.clgpuimage;

@FunctionalInterface
public interface RenderTrigger {

    void requestRender();

}
