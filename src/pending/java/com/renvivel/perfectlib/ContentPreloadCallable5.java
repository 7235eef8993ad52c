/*
 * A Callable that puts off ContentPreloader.runPreload for the preloader captured at creation
 * until call() is invoked, then returns that method's result. Each invocation runs the preload
 * again.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentPreloadCallable5 implements Callable {

    private final ContentPreloader preloader;

    private ContentPreloadCallable5(ContentPreloader preloader) {
        this.preloader = preloader;
    }

    public static Callable create(ContentPreloader preloader) {
        return new ContentPreloadCallable5(preloader);
    }

    @Override
    public final Object call()
            throws Exception {
        return ContentPreloader.runPreload(preloader);
    }
}
