/*
 * Lists live-rendering smoothing modes: live, enabled and disabled.
 */
package com.torletro.clgpuimage;

public enum LiveRenderMode {
    LIVE_SMOOTH,
    ENABLE_SMOOTH,
    DISABLE_SMOOTH
}
