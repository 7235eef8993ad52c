/*
 * Callable that defers ContentPreloader.loadContent for one key until call() runs and returns
 * whatever that method returns.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentPreloadCallable2 implements Callable {

    private final String key;

    private ContentPreloadCallable2(String s) {
        key = s;
    }

    public static Callable create(String s) {
        return new ContentPreloadCallable2(s);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.loadContent(key);
    }
}
