/*
 * Callable that runs ContentPreloader.preloadContent on the preloader captured at creation, on
 * whichever thread calls call(), and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PreloadContentCallable implements Callable {
    private final ContentPreloader preloader;

    private PreloadContentCallable(ContentPreloader contentPreloader) {
        this.preloader = contentPreloader;
    }

    public static Callable create(ContentPreloader contentPreloader) {
        return new PreloadContentCallable(contentPreloader);
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        return ContentPreloader.preloadContent(this.preloader);
    }
}
