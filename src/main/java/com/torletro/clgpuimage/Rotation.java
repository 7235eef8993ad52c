package com.torletro.clgpuimage;

/**
 * Clockwise rotation applied to the input texture.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
