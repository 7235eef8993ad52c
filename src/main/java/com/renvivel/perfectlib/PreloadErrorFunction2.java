/*
 * Error-mapping Function for content preloading. It turns a Throwable into a result by calling
 * ContentPreloader.onIdSystemComponentFailed with the preloader and string key it was given at
 * creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadErrorFunction2 implements Function {

    private final ContentPreloader preloader;
    private final String key;

    private PreloadErrorFunction2(ContentPreloader contentpreloader, String s) {
        preloader = contentpreloader;
        key = s;
    }

    public static Function create(ContentPreloader contentpreloader, String s) {
        return new PreloadErrorFunction2(contentpreloader, s);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Input must be a Throwable; any other type fails the cast.
        return ContentPreloader.onIdSystemComponentFailed(preloader, key, (Throwable) obj);
    }
}
