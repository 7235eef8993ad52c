/*
 * Drops the upstream value and, for each emission, returns ContentPreloader.preloadAll for the
 * captured preloader. The chain then continues with that result, no matter what came before.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadContinueFunction implements Function
{
    private final ContentPreloader preloader;

    private PreloadContinueFunction(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static Function of(final ContentPreloader preloader)
    {
        return new PreloadContinueFunction(preloader);
    }

    @Override
    public final Object apply(final Object ignored) throws Exception
    {
        return ContentPreloader.preloadAll(preloader);
    }
}
