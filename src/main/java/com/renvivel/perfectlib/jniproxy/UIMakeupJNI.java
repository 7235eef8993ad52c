/*
 * Native create and delete entry points for shimmer objects; the static block loads the native
 * library before either one runs.
 */
package com.renvivel.perfectlib.jniproxy;

import app.runtime.NativeLibraryLoader;

public class UIMakeupJNI {

    public final static native long new_UIShimmer(int jarg0, int jarg1, int jarg2, int jarg3);

    public final static native void delete_UIShimmer(long jarg0);

    static {
        NativeLibraryLoader.load();
    }
}
