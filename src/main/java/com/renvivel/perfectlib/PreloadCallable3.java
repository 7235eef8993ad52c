/*
 * Defers ContentPreloader.loadMappingTable, binding the inner Callable and the String key at
 * creation. The load happens only when call runs, and its result or exception passes straight
 * through.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PreloadCallable3 implements Callable {

    private final Callable callable;

    private final String key;

    // Do not permit instantiation of class
    private PreloadCallable3(Callable callable, String key) {
        this.callable = callable;
        this.key = key;
    }

    public static Callable create(Callable callable, String key) {
        return new PreloadCallable3(callable, key);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.loadMappingTable(callable, key);
    }
}
