/*
 * Callable that defers ContentPreloader.installBuiltInComponent for one preloader and content ID
 * until call() runs, returning its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PreloadCallable2 implements Callable {
    private final ContentPreloader preloader;
    /**
     * Captured at creation; every call passes this same ID, so repeated calls repeat the install
     * for it.
     */
    private final String contentId;

    private PreloadCallable2(ContentPreloader contentPreloader, String str) {
        this.preloader = contentPreloader;
        this.contentId = str;
    }

    public static Callable create(ContentPreloader preloader, String contentId) {
        return new PreloadCallable2(preloader, contentId);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.installBuiltInComponent(preloader, contentId);
    }
}
