/*
 * An RxJava error-mapping function that turns a failure into whatever
 * ContentPreloader.onLookFailed returns. It passes along the preloader and data source captured
 * when the function was created.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class ContentPreloadErrorFunction implements Function {

    private final ContentPreloader preloader;
    private final MakeupDataSource dataSource;

    /**
     * Invoke ContentPreloader.handleErrorOnPreloaderThread()
     */
    @Override
    public final Object apply(Object p1) throws Exception {
        // The held data source is cast to MakeupMetadata and the incoming object is cast to
        // Throwable; each cast throws ClassCastException on any other type.
        return ContentPreloader.onLookFailed(preloader, (com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata) dataSource, (Throwable) p1);
    }

    private ContentPreloadErrorFunction(ContentPreloader preloader, MakeupDataSource dataSource) {
        this.preloader = preloader;
        this.dataSource = dataSource;
    }

    public static Function create(ContentPreloader preloader, MakeupDataSource dataSource) {
        return new ContentPreloadErrorFunction(preloader, dataSource);
    }
}
