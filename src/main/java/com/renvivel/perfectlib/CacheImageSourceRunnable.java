/*
 * RxJava Action that, when run, calls CacheStrategyContentUpdater.updateRows with the image source
 * captured at creation. Each create() call makes a new instance bound to one source, and each
 * run() repeats the same call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class CacheImageSourceRunnable implements Action
{
    private final Configuration.ImageSource imageSource;

    private CacheImageSourceRunnable(final Configuration.ImageSource imageSource)
    {
        this.imageSource = imageSource;
    }

    public static Action create(final Configuration.ImageSource imageSource)
    {
        return new CacheImageSourceRunnable(imageSource);
    }

    @Override
    public final void run() throws Exception
    {
        CacheStrategyContentUpdater.updateRows(imageSource);
    }
}
