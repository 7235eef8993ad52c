package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata;
import io.reactivex.functions.Function;

/**
 * Pairs the captured preloader with each emitted MakeupMetadata. Unlike PreloadContinueFunction,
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
    public final Object apply(final Object metadata) throws Exception
    {
        return ContentPreloader.preloadLook(preloader, (MakeupMetadata) metadata);
    }
}
