/*
 * Turns each String path in a stream into whatever ApplyEffectUtility.access$6900 returns for it.
 * The cache strategy, image source, cancel holder and priority are fixed at creation, so every
 * path is handled with the same settings. The path is the only per-item input; the other four
 * values are the same on every call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import app.network.NetworkTaskManager;
import io.reactivex.functions.Function;

final class DownloadStringFunction implements Function {

    private final DownloadCacheStrategy strategy;

    private final Configuration.ImageSource source;

    /**
     * Handed through unchanged on every call, so all downloads made by one instance share this one
     * cancel holder.
     */
    private final DownloadTaskCancelable cacheHolder;

    /**
     * The network priority is applied the same way to every path this instance maps.
     */
    private final NetworkTaskManager.Priority context;

    private DownloadStringFunction(DownloadCacheStrategy strategy, Configuration.ImageSource source,
            DownloadTaskCancelable cacheHolder, NetworkTaskManager.Priority context) {
        this.strategy = strategy;
        this.source = source;
        this.cacheHolder = cacheHolder;
        this.context = context;
    }

    public static Function create(DownloadCacheStrategy strategy, Configuration.ImageSource source,
            DownloadTaskCancelable cacheHolder, NetworkTaskManager.Priority context) {
        return new DownloadStringFunction(strategy, source, cacheHolder, context);
    }

    @Override
    public final Object apply(final Object path) throws Exception {
        // The captured values go first and the path goes last; a non-String element fails the cast
        // before any download work starts.
        return ApplyEffectUtility.access$6900(strategy, this.source, cacheHolder, context, (String) path);
    }
}
