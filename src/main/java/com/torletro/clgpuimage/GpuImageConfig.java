package com.torletro.clgpuimage;

/**
 * Settings of the GPU image filters that the SDK sets at init and release.
 */
public final class GpuImageConfig {

    public static volatile boolean developerMode;

    private GpuImageConfig() {
    }
}
