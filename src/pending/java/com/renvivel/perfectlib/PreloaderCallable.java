/*
 * Wraps one ContentPreloader so that ContentPreloader.preloadWith can run later as a Callable;
 * whatever preloadWith returns becomes the return value of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PreloaderCallable implements Callable {
    private final ContentPreloader preloader;

        private PreloaderCallable(ContentPreloader contentPreloader) {
                this.preloader = contentPreloader;
        }

        public static Callable create(ContentPreloader contentPreloader) {
                return new PreloaderCallable(contentPreloader);
        }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.preloadWith(this.preloader);
    }
}
