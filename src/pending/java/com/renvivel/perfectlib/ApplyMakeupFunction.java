/*
 * RxJava mapping step that fixes seven arguments when created: the FenneRoInternal owner, a level,
 * a List, a DownloadCacheStrategy, a cancel handle, a flag and a SkuQuery. It passes them
 * unchanged for each emitted CameraResults.LiveCameraResult.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Captures every argument needed by FenneRoInternal.applyMakeupEffects so that each
 * LiveCameraResult can be processed later in the pipeline.
 */
final class ApplyMakeupFunction
implements Function
{

    private final FenneRoInternal owner;
    private final int level;
    /**
     * Stored by reference, not copied, so changes made to this list after creation are seen by
     * later apply calls.
     */
    private final List list;
    private final DownloadCacheStrategy strategy;
    private final DownloadTaskCancelable context;
    private final boolean flag;
    private final NetworkRequests.SkuQuery task;

    private ApplyMakeupFunction(FenneRoInternal fenneRoInternal, int level, List list, DownloadCacheStrategy strategy, DownloadTaskCancelable downloadTaskCancelable, boolean flag, NetworkRequests.SkuQuery skuQuery)
    {
        this.owner = fenneRoInternal;
        this.level = level;
        this.list = list;
        this.strategy = strategy;
        this.context = downloadTaskCancelable;
        this.flag = flag;
        this.task = skuQuery;
    }

    public static Function create(FenneRoInternal fenneRoInternal, int level, List list, DownloadCacheStrategy strategy, DownloadTaskCancelable downloadTaskCancelable, boolean flag, NetworkRequests.SkuQuery skuQuery)
    {
        return new ApplyMakeupFunction(fenneRoInternal, level, list, strategy, downloadTaskCancelable, flag, skuQuery);
    }

    @Override
    public final Object apply(Object cameraResult)
    throws Exception
    {
        // The seven stored values go first, in constructor order, with the cast camera result
        // last; any other item type throws ClassCastException.
        return FenneRoInternal.applyMakeupEffects(this.owner, this.level, this.list, this.strategy, this.context, this.flag, this.task, (CameraResults.LiveCameraResult) cameraResult);
    }
}
