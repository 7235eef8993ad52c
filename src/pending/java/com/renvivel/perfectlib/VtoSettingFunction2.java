/*
 * Function that maps each VtoSetting it receives by calling PhotoMakeupInternal.applyVtoSetting
 * and returns the result. The call gets the seven values captured at creation, with the setting
 * appended last. Every setting seen by one instance shares the same handler, AtomicReference, id,
 * strategy, cancelable, flag and listener.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicReference;

final class VtoSettingFunction2 implements Function
{
    private final PhotoMakeupInternal handler;
    /**
     * Raw AtomicReference held by reference, so the caller and applyVtoSetting share the same
     * cell. Whatever is set in it stays visible to the caller after apply() returns.
     */
    private final AtomicReference jobAtomicReference;
    /**
     * An int copied at creation; changing the caller's variable later has no effect on this
     * Function.
     */
    private final int vtoId;
    private final DownloadCacheStrategy strategy;
    private final DownloadTaskCancelable cancelable;
    private final boolean loadSkus;
    private final app.network.ProgressListener skuQuery;

    private VtoSettingFunction2(final PhotoMakeupInternal handler,
                                final AtomicReference jobAtomicReference,
                                final int vtoId,
                                final DownloadCacheStrategy strategy,
                                final DownloadTaskCancelable cancelable,
                                final boolean loadSkus,
                                final app.network.ProgressListener skuQuery)
    {
        this.handler = handler;
        this.jobAtomicReference = jobAtomicReference;
        this.vtoId = vtoId;
        this.strategy = strategy;
        this.cancelable = cancelable;
        this.loadSkus = loadSkus;
        this.skuQuery = skuQuery;
    }

    /**
     * Arguments go straight to the private constructor, and run() forwards them positionally. Keep
     * their order matching applyVtoSetting's parameters.
     */
    public static Function create(final PhotoMakeupInternal handler,
                                  final AtomicReference jobAtomicReference,
                                  final int vtoId,
                                  final DownloadCacheStrategy strategy,
                                  final DownloadTaskCancelable cancelable,
                                  final boolean loadSkus,
                                  final app.network.ProgressListener skuQuery)
    {
        return new VtoSettingFunction2(handler, jobAtomicReference, vtoId, strategy, cancelable, loadSkus, skuQuery);
    }

    @Override
    public final Object apply(final Object vtoSetting) throws Exception
    {
        return PhotoMakeupInternal.applyVtoSetting(handler, jobAtomicReference, vtoId, strategy, cancelable, loadSkus, skuQuery, (VtoSetting) vtoSetting);
    }
}
