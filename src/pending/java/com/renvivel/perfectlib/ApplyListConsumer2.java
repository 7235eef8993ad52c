/*
 * Holds every argument of one apply request (controller, mode, image level, effect config, cache
 * strategy, callback, cancel handle and SKU query) until an RxJava stream emits a List. It then
 * passes them all, plus that list, to ApplyController.access$10200. The captured values are fixed
 * per instance, so each request needs its own consumer.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;

final class ApplyListConsumer2 implements io.reactivex.functions.Consumer
{
    private final ApplyController handler;
    private final int mode;
    private final int imageLevel;
    private final EffectConfig effectConfig;
    private final DownloadCacheStrategy downloadCacheStrategy;
    private final VtoApplier.ApplyCallback callback;
    private final DownloadTaskCancelable internal;
    private final NetworkTasks.SkuQuery request;

    private ApplyListConsumer2(
            final ApplyController handler,
            final int mode,
            final int imageLevel,
            final EffectConfig effectConfig,
            final DownloadCacheStrategy downloadCacheStrategy,
            final VtoApplier.ApplyCallback callback,
            final DownloadTaskCancelable internal,
            final NetworkTasks.SkuQuery request)
    {
        this.handler = handler;
        this.mode = mode;
        this.imageLevel = imageLevel;
        this.effectConfig = effectConfig;
        this.downloadCacheStrategy = downloadCacheStrategy;
        this.callback = callback;
        this.internal = internal;
        this.request = request;
    }

    public static io.reactivex.functions.Consumer create(
            final ApplyController handler,
            final int mode,
            final int imageLevel,
            final EffectConfig effectConfig,
            final DownloadCacheStrategy downloadCacheStrategy,
            final VtoApplier.ApplyCallback callback,
            final DownloadTaskCancelable internal,
            final NetworkTasks.SkuQuery request)
    {
        return new ApplyListConsumer2(
                handler, mode, imageLevel, effectConfig, downloadCacheStrategy, callback, internal, request);
    }

    @Override
    public final void accept(final Object list) throws Exception
    {
        // Argument order must match ApplyController.access$10200 exactly. mode and imageLevel are
        // both int, so swapping them still compiles but passes the wrong values.
        ApplyController.access$10200(
                handler, mode, imageLevel, effectConfig, downloadCacheStrategy, callback, internal, request, (List)list);
    }
}
