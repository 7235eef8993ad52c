/*
 * Consumer that finishes a photo-makeup apply once a List of results arrives by passing everything
 * to PhotoMakeupInternal.access$7600. The manager, effects, width, height, config, download
 * strategy, apply callback, cancel holder and progress listener are all captured at creation. Only
 * the results list comes from the stream, so this consumer ties one upstream output to one fully
 * specified apply request.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;

final class VtoApplyConsumer3 implements io.reactivex.functions.Consumer {

    private final PhotoMakeupInternal manager;

    /**
     * Kept by reference and passed unchanged, so the delegate sees the list as it is when accept
     * runs.
     */
    private final List effects;

    /**
     * Width and height are carried as given; no check happens here.
     */
    private final int width;

    private final int height;

    private final EffectConfig config;

    private final DownloadCacheStrategy strategy;

    /**
     * The caller's ApplyCallback; whether it is notified of success or failure is decided by the
     * delegate.
     */
    private final VtoApplier.ApplyCallback target;

    /**
     * The cancel holder handed to the delegate along with the strategy, so any downloads it starts
     * for this request share one cancel point.
     */
    private final DownloadTaskCancelable cacheHolder;

    /**
     * A progress listener passed straight to the delegate despite the field's name.
     */
    private final app.network.ProgressListener params;

    private VtoApplyConsumer3(PhotoMakeupInternal manager, List effects, int width, int height, EffectConfig config,
            DownloadCacheStrategy strategy, VtoApplier.ApplyCallback target, DownloadTaskCancelable cacheHolder,
            app.network.ProgressListener params) {
        this.manager = manager;
        this.effects = effects;
        this.width = width;
        this.height = height;
        this.config = config;
        this.strategy = strategy;
        this.target = target;
        this.cacheHolder = cacheHolder;
        this.params = params;
    }

    public static io.reactivex.functions.Consumer create(PhotoMakeupInternal manager, List effects, int width, int height,
            EffectConfig config, DownloadCacheStrategy strategy, VtoApplier.ApplyCallback target,
            DownloadTaskCancelable cacheHolder, app.network.ProgressListener params) {
        return new VtoApplyConsumer3(manager, effects, width, height, config, strategy, target, cacheHolder, params);
    }

    @Override
    public final void accept(final Object results) throws Exception {
        // The results list is the last argument, after the nine captured values in constructor
        // order; a non-List element fails the cast before the delegate runs.
        PhotoMakeupInternal.access$7600(manager, effects, width, height, config, strategy, target, cacheHolder, params,
            (List) results);
    }
}
