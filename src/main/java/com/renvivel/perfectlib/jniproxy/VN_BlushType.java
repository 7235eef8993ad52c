/*
 * Lists blush finishes, each numbered by declaration order.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Blush type
 */
public enum VN_BlushType {
    VN_BLUSH_MATTE, VN_BLUSH_SATIN, VN_BLUSH_SHIMMER;

    private final int code;
    /**
     * Counter sits in a nested class because enum constructors cannot read the enum's own static
     * fields; the codes become 0, 1 and 2.
     */
    VN_BlushType() { this.code = Counter.count++; }
    static final class Counter { private static int count = 0; }
}
