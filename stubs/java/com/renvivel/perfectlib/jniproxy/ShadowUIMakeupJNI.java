// Stand-in for the native makeup library (UIMakeupJNI), which can't be loaded here: a Robolectric shadow
// of the project's jniproxy.UIMakeupJNI (listed in robolectric.properties), which skips its library load.
// It keeps each shimmer's settings under its handle until deleted.
package com.renvivel.perfectlib.jniproxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(UIMakeupJNI.class)
public class ShadowUIMakeupJNI {

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    public static final Map<Long, int[]> SHIMMERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    public static long new_UIShimmer(int r, int offsetX, int g, int offsetY) {
        final long handle = NEXT.getAndIncrement();
        SHIMMERS.put(handle, new int[]{r, offsetX, g, offsetY});
        return handle;
    }

    @Implementation
    public static void delete_UIShimmer(long handle) {
        SHIMMERS.remove(handle);
    }
}
