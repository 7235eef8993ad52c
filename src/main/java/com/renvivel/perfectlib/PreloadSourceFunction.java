package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

/**
 * Pairs the captured preloader with each emitted MakeupDataSource. Unlike PreloadContinueFunction,
 * the upstream value is used, not discarded.
 */
final class PreloadSourceFunction implements Function
{
    private final ContentPreloader preloader;

    private PreloadSourceFunction(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static Function of(final ContentPreloader preloader)
    {
        return new PreloadSourceFunction(preloader);
    }

    @Override
    public final Object apply(final Object dataSource) throws Exception
    {
        return ContentPreloader.preloadLook(preloader, (com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata) dataSource);
    }
}
