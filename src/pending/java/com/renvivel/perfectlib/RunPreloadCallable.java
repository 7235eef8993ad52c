package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Callable bound to one ContentPreloader. The preload starts only when call runs, not when the
 * callable is created, and call returns the result of ContentPreloader.runPreload for that
 * preloader.
 */
final class RunPreloadCallable implements Callable {

    private final ContentPreloader preloader;

    private RunPreloadCallable(ContentPreloader preloader) {
        this.preloader = preloader;
    }

    public static Callable create(ContentPreloader preloader) {
        return new RunPreloadCallable(preloader);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.runPreload(preloader);
    }
}
