package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Wraps the preload run so it can start a stream on a chosen scheduler.
 */
final class PreloadCallable implements Callable {

    private final ContentPreloader preloader;

    private PreloadCallable(ContentPreloader preloader) {
        this.preloader = preloader;
    }

    public static Callable create(ContentPreloader preloader) {
        return new PreloadCallable(preloader);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.runPreload(preloader);
    }
}
