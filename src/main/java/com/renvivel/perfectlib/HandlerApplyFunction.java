/*
 * RxJava Function used on a grouped stream: each GroupedObservable it receives is handed, together
 * with the seven values captured at creation, to EffectApplier.downloadGroup, and that call's
 * return value becomes the mapped result. The captured values are final and shared by every group
 * the function sees. The same effect list, cache strategy, cancelable, watch-mode flag and
 * progress listener therefore apply to each group.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import io.reactivex.observables.GroupedObservable;
import app.network.ProgressListener;
import io.reactivex.functions.Function;

final class HandlerApplyFunction implements Function
{
    private final EffectApplier applier;
    private final int applyMode;
    /**
     * Raw List held by reference, not copied, so any change made to it elsewhere is visible to
     * groups processed later.
     */
    private final List perfectEffectList;
    private final DownloadCacheStrategy strategy;
    /**
     * The same cancelable instance is passed to every group's downloadGroup call.
     */
    private final DownloadTaskCancelable cancelable;
    private final boolean isWatchMode;
    private final ProgressListener skuQuery;

    private HandlerApplyFunction(final EffectApplier applier,
                                 final int applyMode,
                                 final List perfectEffectList,
                                 final DownloadCacheStrategy strategy,
                                 final DownloadTaskCancelable cancelable,
                                 final boolean isWatchMode,
                                 final ProgressListener skuQuery)
    {
        this.applier = applier;
        this.applyMode = applyMode;
        this.perfectEffectList = perfectEffectList;
        this.strategy = strategy;
        this.cancelable = cancelable;
        this.isWatchMode = isWatchMode;
        this.skuQuery = skuQuery;
    }

    /**
     * The arguments reach downloadGroup in this same order, with the group appended last. Keep the
     * two in step if either signature changes, since two int/boolean slots would accept a swapped
     * value without a compile error.
     */
    public static Function create(final EffectApplier applier,
                                  final int applyMode,
                                  final List perfectEffectList,
                                  final DownloadCacheStrategy strategy,
                                  final DownloadTaskCancelable cancelable,
                                  final boolean isWatchMode,
                                  final ProgressListener skuQuery)
    {
        return new HandlerApplyFunction(applier, applyMode, perfectEffectList, strategy, cancelable, isWatchMode, skuQuery);
    }

    @Override
    public final Object apply(final Object item) throws Exception
    {
        return EffectApplier.downloadGroup(applier, applyMode, perfectEffectList, strategy, cancelable, isWatchMode, skuQuery, (GroupedObservable) item);
    }
}
