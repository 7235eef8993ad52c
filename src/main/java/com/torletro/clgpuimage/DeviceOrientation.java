/*
 * Lists device orientations; only natural portrait is declared, with the value 0.
 */
package com.torletro.clgpuimage;

public enum DeviceOrientation {
    PORTRAIT_NATURAL(0);

    DeviceOrientation(int value) {
    }
}
