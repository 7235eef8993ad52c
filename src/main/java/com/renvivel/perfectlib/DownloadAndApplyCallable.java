/*
 * Packs the arguments for one jewelry download-and-apply step into a Callable, so the work runs
 * only when an executor or reactive source calls it. Nothing runs at construction; creating the
 * object only fixes the element index, element id, cache strategy, callback and cancel handle. On
 * call, all six captured values go in the same order to JewelryLookApplier.access$4900, and the
 * Look it returns becomes the result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

final class DownloadAndApplyCallable implements Callable<YMKPrimitiveData.Look> {

    private final JewelryLookApplier jewelryLookApplier;
    private final int elementIndex;
    private final String elementId;
    private final DownloadCacheStrategy cacheStrategy;
    private final JewelryVtoApplier.DownloadAndApplyCallback applyCallback;
    private final DownloadTaskCancelable downloadTaskCancelable;

    private DownloadAndApplyCallable(JewelryLookApplier jewelryLookApplier,
        int elementIndex,
        String elementId,
        DownloadCacheStrategy cacheStrategy,
        JewelryVtoApplier.DownloadAndApplyCallback applyCallback,
        DownloadTaskCancelable downloadTaskCancelable)
    {
        this.jewelryLookApplier = jewelryLookApplier;
        this.elementIndex = elementIndex;
        this.elementId = elementId;
        this.cacheStrategy = cacheStrategy;
        this.applyCallback = applyCallback;
        this.downloadTaskCancelable = downloadTaskCancelable;
    }

    public static Callable<YMKPrimitiveData.Look> create(JewelryLookApplier jewelryLookApplier,
        int elementIndex,
        String elementId,
        DownloadCacheStrategy cacheStrategy,
        JewelryVtoApplier.DownloadAndApplyCallback applyCallback,
        DownloadTaskCancelable downloadTaskCancelable)
    {
        return new DownloadAndApplyCallable(jewelryLookApplier, elementIndex, elementId, cacheStrategy, applyCallback, downloadTaskCancelable);
    }

    @Override
    public final YMKPrimitiveData.Look call() throws Exception {
        return JewelryLookApplier.access$4900(jewelryLookApplier, elementIndex, elementId, cacheStrategy, applyCallback, downloadTaskCancelable);
    }
}
