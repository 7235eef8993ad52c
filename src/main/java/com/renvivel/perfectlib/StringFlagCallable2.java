package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers a product mapping of one string and one flag until call() runs, for example on a
 * scheduler.
 */
final class StringFlagCallable2 implements Callable {
    private final boolean flag;
    private final String value;

    private StringFlagCallable2(String str, boolean z) {
        value = str;
        flag = z;
    }

    public static Callable create(String str, boolean z) {
        return new StringFlagCallable2(str, z);
    }

    @Override
    public final Object call() throws Exception {
        // The mapping runs on whichever thread invokes call(), not on the thread that created this
        // object.
        return ProductMappingUtility.access$4900(value, flag);
    }
}
