/*
 * Callable that captures one String and, when called, returns ContentPreloader.access$7300 for it,
 * so the work happens at call time rather than at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentPreloadCallable6 implements Callable {
    private final String name;

    private ContentPreloadCallable6(String name_1) {
        super();
        name = name_1;
    }

    public static Callable create(String name_1) {
        return new ContentPreloadCallable6(name_1);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.access$7300(name);
    }

}
