/*
 * Declares the native entry points behind CUIHandAR, and the static block loads the native library
 * on first use of the class. In every method except the constructor and destructor, jarg0 is the
 * native object's address and jarg0_ is its Java wrapper. The call's own arguments follow in
 * order.
 */
package com.renvivel.perfectlib.jniproxy;

import app.runtime.NativeLibraryLoader;

public class UIHandARJNI {

    /**
     * Returns the native success flag; the byte array is the frame, and CUIHandAR passes jarg2 and
     * jarg3 as its width and height.
     */
    public final static native boolean CUIHandAR_ConvertFrameYUV420Biplanar(long jarg0, CUIHandAR jarg0_, byte[] jarg1, int jarg2, int jarg3, boolean jarg4, int jarg5);

    public final static native boolean CUIHandAR_GetInternalMnnModelVersion(long jarg0, CUIHandAR jarg0_, Object[] jarg1);

    public final static native boolean CUIHandAR_LoadObject3DHDR(long jarg0, CUIHandAR jarg0_, String jarg1, Object jarg2);

    public final static native boolean CUIHandAR_LoadObject3DModel(long jarg0, CUIHandAR jarg0_, String jarg1, Object jarg2, boolean jarg3, boolean jarg4, int jarg5);

    public final static native boolean CUIHandAR_NailSetInternalMnnModelPaths(long jarg0, CUIHandAR jarg0_, String jarg1, String jarg2, String jarg3, String jarg4);

    public final static native boolean CUIHandAR_RingSetInternalMnnModelPaths(long jarg0, CUIHandAR jarg0_, String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12);

    public final static native boolean CUIHandAR_SetHandARParameters(long jarg0, CUIHandAR jarg0_, Object jarg1);

    public final static native boolean CUIHandAR_SetIsWatchObjectByIndex(long jarg0, CUIHandAR jarg0_, boolean jarg1, int jarg2);

    public final static native boolean CUIHandAR_SetIsWristRatioAdjustableByIndex(long jarg0, CUIHandAR jarg0_, boolean jarg1, int jarg2);

    public final static native boolean CUIHandAR_SetRingFingerType(long jarg0, CUIHandAR jarg0_, Object[] jarg1);

    public final static native boolean CUIHandAR_SetRingObjectNumberByIndex(long jarg0, CUIHandAR jarg0_, int jarg1, int jarg2);

    public final static native boolean CUIHandAR_SetRingXmlParametersByIndex(long jarg0, CUIHandAR jarg0_, float jarg1, float jarg2, float jarg3, float jarg4, float jarg5, int jarg6, int jarg7, int jarg8);

    public final static native boolean CUIHandAR_SetWristColorAdjustable(long jarg0, CUIHandAR jarg0_, boolean jarg1);

    public final static native boolean CUIHandAR_SetWristObjectDistanceRatiosByIndex(long jarg0, CUIHandAR jarg0_, float jarg1, int jarg2);

    public final static native boolean CUIHandAR_SetWristObjectNumber(long jarg0, CUIHandAR jarg0_, int jarg1);

    public final static native boolean CUIHandAR_TrackHand(long jarg0, CUIHandAR jarg0_, Object jarg1, Object jarg2, boolean jarg3);

    public final static native boolean CUIHandAR_UpdateWatchTimeComponentParameters(long jarg0, CUIHandAR jarg0_);

    public final static native boolean CUIHandAR_WristSetInternalMnnModelPaths(long jarg0, CUIHandAR jarg0_, String jarg1, String jarg2, String jarg3, String jarg4, String jarg5);

    /**
     * Creates the native object from a resource path and returns its address, which CUIHandAR
     * keeps and later hands to delete_CUIHandAR.
     */
    public final static native long new_CUIHandAR(String jarg0);

    /**
     * Frees the native object at the given address; CUIHandAR's owned flag and zeroed pointer keep
     * it from being called twice for one object.
     */
    public final static native void delete_CUIHandAR(long jarg0);

    static {
        // Runs on class initialization, which the first call to any static native method here
        // triggers, so the library is loaded before that call binds.
        NativeLibraryLoader.load();
    }
}
