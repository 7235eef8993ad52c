/*
 * Maps each incoming List to the result of EffectApplier.downloadSettings. The applier, int index,
 * cache strategy and cancel holder are fixed at creation, so every list this instance processes is
 * downloaded under the same strategy and can be cancelled through the same holder. The list is the
 * only per-item input; the other four values stay constant across calls.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import io.reactivex.functions.Function;

final class ListProcessFunction implements Function {

    private final EffectApplier processor;

    private final int index;

    /**
     * Chooses how downloadSettings uses cached data; it is the same for every list this instance
     * handles.
     */
    private final DownloadCacheStrategy strategy;

    /**
     * Shared by all downloads this instance starts, so cancelling through it reaches each of them.
     */
    private final DownloadTaskCancelable cacheHolder;

    private ListProcessFunction(EffectApplier processor, int index, DownloadCacheStrategy strategy,
            DownloadTaskCancelable cacheHolder) {
        this.processor = processor;
        this.index = index;
        this.strategy = strategy;
        this.cacheHolder = cacheHolder;
    }

    public static Function create(EffectApplier processor, int index, DownloadCacheStrategy strategy,
            DownloadTaskCancelable cacheHolder) {
        return new ListProcessFunction(processor, index, strategy, cacheHolder);
    }

    @Override
    public final Object apply(final Object list) throws Exception {
        // The list goes last after the four captured values; a non-List element fails the cast
        // before downloadSettings is reached.
        return EffectApplier.downloadSettings(processor, index, strategy, cacheHolder, (List) list);
    }
}
