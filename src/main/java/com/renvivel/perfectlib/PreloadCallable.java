/*
 * Deferred preload that passes a content preloader and a makeup data source to
 * ContentPreloader.preloadLookContent when call runs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;

import java.util.concurrent.Callable;

final class PreloadCallable implements Callable {

    private final ContentPreloader preloader;

    private final MakeupDataSource dataSource;

    private PreloadCallable(ContentPreloader contentPreloader, MakeupDataSource makeupDataSource) {
        this.preloader = contentPreloader;
        this.dataSource = makeupDataSource;
    }

    public static Callable create(ContentPreloader contentPreloader, MakeupDataSource makeupDataSource) {
        return new PreloadCallable(contentPreloader, makeupDataSource);
    }

    @Override
    public final Object call() throws Exception {
        // The data source is cast to MakeupMetadata here, not at construction. A source of another
        // type only fails with ClassCastException when call runs.
        return ContentPreloader.preloadLookContent(this.preloader, (com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata) this.dataSource);
    }
}
