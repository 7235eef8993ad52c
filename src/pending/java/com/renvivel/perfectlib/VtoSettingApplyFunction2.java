/*
 * Rx Function that applies each emitted VtoSetting through FenneRoInternal.applyVtoSetting,
 * passing the values captured at creation: the FenneRoInternal instance, an AtomicReference, a
 * task serial number, the cache strategy, a cancelable, a final-apply flag and a progress
 * listener. All fields are final, so every setting in one stream is applied with the same
 * arguments; only the setting changes per call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicReference;

final class VtoSettingApplyFunction2 implements Function {
    private final FenneRoInternal fenneRo;
    /**
     * The same AtomicReference object the creator passed in, so any change made through it is seen
     * by the creator and by later calls.
     */
    private final AtomicReference newVtoRef;
    private final int taskSn;
    private final DownloadCacheStrategy downloadCacheStrategy;
    private final DownloadTaskCancelable cancelable;
    private final boolean finalApply;
    private final app.network.ProgressListener skuQuery;

    private VtoSettingApplyFunction2(FenneRoInternal fenneRoInternal, AtomicReference atomicReference, int i, DownloadCacheStrategy downloadCacheStrategy, DownloadTaskCancelable downloadTaskCancelable, boolean z, app.network.ProgressListener skuQuery) {
        this.fenneRo = fenneRoInternal;
        this.newVtoRef = atomicReference;
        this.taskSn = i;
        this.downloadCacheStrategy = downloadCacheStrategy;
        this.cancelable = downloadTaskCancelable;
        this.finalApply = z;
        this.skuQuery = skuQuery;
    }

    public static Function create(FenneRoInternal fenneRoInternal, AtomicReference atomicReference, int i, DownloadCacheStrategy downloadCacheStrategy, DownloadTaskCancelable downloadTaskCancelable, boolean z, app.network.ProgressListener skuQuery) {
        return new VtoSettingApplyFunction2(fenneRoInternal, atomicReference, i, downloadCacheStrategy, downloadTaskCancelable, z, skuQuery);
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        return FenneRoInternal.applyVtoSetting(this.fenneRo, this.newVtoRef, this.taskSn, this.downloadCacheStrategy, this.cancelable, this.finalApply, this.skuQuery, (VtoSetting) obj);
    }
}
