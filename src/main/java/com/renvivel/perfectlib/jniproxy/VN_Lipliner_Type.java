/*
 * Lists lip-liner styles, each numbered by declaration order.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Lip-liner type
 */
public enum VN_Lipliner_Type {
    LIPLINER_THICK, LIPLINER_BRIGHT;

    private final int code;
    /**
     * The nested Counter avoids the enum's own statics, so LIPLINER_THICK gets 0 and
     * LIPLINER_BRIGHT gets 1.
     */
    VN_Lipliner_Type() { this.code = Counter.count++; }
    static final class Counter { private static int count = 0; }
}
