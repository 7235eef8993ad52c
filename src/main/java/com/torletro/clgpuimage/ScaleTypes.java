package com.torletro.clgpuimage;

/**
 * How a camera YUV buffer is fitted to the output surface.
 */
public final class ScaleTypes {

    private ScaleTypes() {
    }

    public enum ScaleType {
        CENTER_INSIDE_CAMERA_YUV_BUFFER,
        CENTER_CROP_CAMERA_YUV_BUFFER,
        FIT_XY_CAMERA_YUV_BUFFER
    }
}
