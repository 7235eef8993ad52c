/*
 * An RxJava Consumer that binds a ContentPreloader and a MakeupDataSource when it is created, then
 * passes both to the static ContentPreloader.preloadMakeupData on every accept.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;

/**
 * Preloads makeup data when any value arrives; the value itself is ignored.
 */
final class ContentPreloadConsumer implements io.reactivex.functions.Consumer {

    private final ContentPreloader preloader;
    private final MakeupDataSource dataSource;

    @Override
    public final void accept(final Object object) throws Exception {
        // This runs once per emission, so repeated emissions trigger repeated preloads; nothing is
        // caught here, so any exception from the preload propagates out of accept.
        ContentPreloader.preloadMakeupData(preloader, dataSource);
    }

    private ContentPreloadConsumer(final ContentPreloader preloader, final MakeupDataSource dataSource) {
        this.preloader = preloader;
        this.dataSource = dataSource;
    }

    /**
     * The constructor is private, so this factory is the only way to build one, and each call
     * returns a new instance.
     */
    public static io.reactivex.functions.Consumer create(final ContentPreloader preloader, final MakeupDataSource dataSource) {
        return new ContentPreloadConsumer(preloader, dataSource);
    }
}
