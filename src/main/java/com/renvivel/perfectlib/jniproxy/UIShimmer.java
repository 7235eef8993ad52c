/*
 * Holds the address of a native shimmer object built from four integers, and frees it once through
 * release() or, failing that, through finalize().
 */
package com.renvivel.perfectlib.jniproxy;

public class UIShimmer {
    private transient long nativePtr;
    private transient boolean owned = true;

    public UIShimmer(int shimmerR, int shimmerOffsetX, int shimmerG, int shimmerOffsetY) {
        this(UIMakeupJNI.new_UIShimmer(shimmerR, shimmerOffsetX, shimmerG, shimmerOffsetY), true);
    }

    private UIShimmer(long nativePtr, boolean owned) {
        this.nativePtr = nativePtr;
    }

    /**
     * Synchronized and guarded by owned and a nonzero pointer, so repeated calls delete the native
     * object at most once.
     */
    public synchronized void release() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                UIMakeupJNI.delete_UIShimmer(nativePtr);
            }
            nativePtr = 0;
        }
    }

    @Override
    protected void finalize() {
        release();
    }
}
