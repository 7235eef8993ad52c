/*
 * Static helpers that pass an image buffer object straight to native routines in CommonJNI and add
 * no checks of their own.
 */
package com.renvivel.perfectlib.jniproxy;

public class CImageBuffer {
    public static void swapColorChannels(Object data) {
        CommonJNI.CImageBuffer_SwapColorChannel__SWIG_1(data);
    }
    public static void changeRgb(Object data, int primaryColor) {
        CommonJNI.CImageBuffer_changeRGB(data, primaryColor);
    }
}
