/*
 * Rx consumer that casts each emitted value to a List and forwards it to
 * EffectApplier.onProductGuidsFound. With it go the applier, both serial numbers, the cache
 * strategy, the callback and the cancelable, all captured when the consumer was created.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import io.reactivex.functions.Consumer;

final class CacheStrategyConsumer implements Consumer {

    private final EffectApplier applier;
    /**
     * Serial numbers of the download and apply requests this consumer was built for, passed on
     * unchanged with every emitted list.
     */
    private final int downloadSn;
    private final int applySn;
    private final DownloadCacheStrategy cacheStrategy;
    private final EffectApplier.ApplyCallback callback;
    private final DownloadTaskCancelable cancelable;

    @Override
    public final void accept(Object object) throws Exception {
        // Any value that is not a List throws ClassCastException before the handler is reached.
        final List result = (List) object;
        EffectApplier.onProductGuidsFound(applier, downloadSn, applySn, cacheStrategy, callback, cancelable, result);
    }

    private CacheStrategyConsumer(final EffectApplier applier, final int downloadSn, final int applySn, final DownloadCacheStrategy cacheStrategy, final EffectApplier.ApplyCallback callback, final DownloadTaskCancelable cancelable) {
        this.applier = applier;
        this.downloadSn = downloadSn;
        this.applySn = applySn;
        this.cacheStrategy = cacheStrategy;
        this.callback = callback;
        this.cancelable = cancelable;
    }

    public static Consumer create(final EffectApplier applier, final int downloadSn, final int applySn, final DownloadCacheStrategy cacheStrategy, final EffectApplier.ApplyCallback callback, final DownloadTaskCancelable cancelable) {
        return new CacheStrategyConsumer(applier, downloadSn, applySn, cacheStrategy, callback, cancelable);
    }
}
