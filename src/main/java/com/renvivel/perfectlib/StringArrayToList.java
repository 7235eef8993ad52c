/*
 * Stateless shared RxJava function that wraps an emitted String array with Arrays.asList. The
 * result is a fixed-size list view backed by that array.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Arrays;

final class StringArrayToList implements Function {
    private static final StringArrayToList instance = new StringArrayToList();

    private StringArrayToList() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return Arrays.asList((String[]) obj);
    }
}
