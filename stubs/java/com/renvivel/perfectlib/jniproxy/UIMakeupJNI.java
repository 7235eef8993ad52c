// Stand-in for the native makeup library (UIMakeupJNI), which can't be loaded here: it keeps each
// shimmer's settings under its handle until deleted.
package com.renvivel.perfectlib.jniproxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UIMakeupJNI {

    public static final Map<Long, int[]> SHIMMERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    public static long new_UIShimmer(int r, int offsetX, int g, int offsetY) {
        final long handle = NEXT.getAndIncrement();
        SHIMMERS.put(handle, new int[]{r, offsetX, g, offsetY});
        return handle;
    }

    public static void delete_UIShimmer(long handle) {
        SHIMMERS.remove(handle);
    }
}
