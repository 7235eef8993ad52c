/*
 * Mapping function that runs each incoming Map through ContentPreloader.filterLooksToPreload for
 * one captured preloader and emits whatever that method returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class ContentPreloadFunction2
implements Function {
    private final ContentPreloader preloader;

    private ContentPreloadFunction2(ContentPreloader contentPreloader) {
        this.preloader = contentPreloader;
    }

    public static Function create(ContentPreloader contentPreloader) {
        return new ContentPreloadFunction2(contentPreloader);
    }

    /**
     * The result of filterLooksToPreload becomes the next downstream value unchanged.
     */
    @Override
    public final Object apply(Object object) throws Exception {
        return ContentPreloader.filterLooksToPreload(this.preloader, (Map)object);
    }
}
