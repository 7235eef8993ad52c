/*
 * Callable that defers ContentPreloader.loadText on a file name fixed at creation and returns its
 * result. Any exception from loadText propagates out of call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PreloadStringCallable implements Callable
{
    private final String preloadDbFilename;

    private PreloadStringCallable(final String preloadDbFilename)
    {
        this.preloadDbFilename = preloadDbFilename;
    }

    public static Callable create(final String preloadDbFilename)
    {
        return new PreloadStringCallable(preloadDbFilename);
    }

    @Override
    public final Object call() throws Exception
    {
        return ContentPreloader.loadText(preloadDbFilename);
    }
}
