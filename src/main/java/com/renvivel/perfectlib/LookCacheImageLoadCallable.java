/*
 * Callable that defers one image load for a given path through
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5000. The path, image source and
 * cancel holder are captured at creation, so each instance stands for one load that starts only
 * when call runs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class LookCacheImageLoadCallable implements Callable {

    /**
     * Fixed at creation; to load another path a new instance is needed.
     */
    private final String path;

    private final Configuration.ImageSource source;

    private final DownloadTaskCancelable cacheHolder;

    private LookCacheImageLoadCallable(String path, Configuration.ImageSource source, DownloadTaskCancelable cacheHolder) {
        this.path = path;
        this.source = source;
        this.cacheHolder = cacheHolder;
    }

    public static Callable create(String path, Configuration.ImageSource source, DownloadTaskCancelable cacheHolder) {
        return new LookCacheImageLoadCallable(path, source, cacheHolder);
    }

    @Override
    public final Object call() throws Exception {
        // The argument order here (path, source, holder) differs from DownloadStringFunction,
        // where the path comes last, so the two cannot be swapped.
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5000(path, source, cacheHolder);
    }
}
