package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers mapping of two strings until call() runs.
 */
final class StringPairCallable2 implements Callable {
    private final String first;
    private final String second;

    private StringPairCallable2(String str, String str2) {
        first = str;
        second = str2;
    }

    public static Callable create(String str, String str2) {
        return new StringPairCallable2(str, str2);
    }

    @Override
    public final Object call() throws Exception {
        // The order of the arguments matters: first and then second are passed as given.
        return ProductMappingUtility.access$5300(first, second);
    }
}
