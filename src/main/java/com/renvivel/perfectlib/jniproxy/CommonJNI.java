/*
 * Declares native image-buffer routines; the static block loads the native library when this class
 * first initializes.
 */
package com.renvivel.perfectlib.jniproxy;

import app.runtime.NativeLibraryLoader;

public class CommonJNI {

    public final static native void CImageBuffer_SwapColorChannel__SWIG_1(Object jarg1);

    public final static native void CImageBuffer_changeRGB(Object jarg1, int jarg2);

    static {
        NativeLibraryLoader.load();
    }
}
