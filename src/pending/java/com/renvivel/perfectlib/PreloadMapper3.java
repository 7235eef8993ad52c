/*
 * Function that passes each String, together with the ContentPreloader captured at create, to
 * ContentPreloader.preloadPath and returns that call's result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadMapper3 implements Function {
    private final ContentPreloader preloader;

    private PreloadMapper3(final ContentPreloader preloader) {
        this.preloader = preloader;
    }

    public static Function create(final ContentPreloader preloader) {
        return new PreloadMapper3(preloader);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        // Items that are not Strings fail the cast with ClassCastException.
        return ContentPreloader.preloadPath(this.preloader, (String) o);
    }
}
