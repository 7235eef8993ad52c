/*
 * RxJava Function that maps each VtoSetting to the result of EffectApplier.downloadSetting. It
 * supplies seven values fixed at create: the owner, a shared reference, an index, a cache
 * strategy, a cancelable request, a flag and a progress listener. This lets a stream of settings
 * drive downloads without the stream itself carrying those parameters.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.atomic.AtomicReference;
import app.network.ProgressListener;
import io.reactivex.functions.Function;

final class EffectSettingMapper implements Function {
    private final EffectApplier owner;
    /**
     * Shared AtomicReference, held by identity, so each mapper built with it lets downloadSetting
     * read or update the same holder.
     */
    private final AtomicReference reference;
    private final int index;
    private final DownloadCacheStrategy strategy;
    private final DownloadTaskCancelable request;
    private final boolean flag;
    private final ProgressListener listener;

    private EffectSettingMapper(final EffectApplier owner, final AtomicReference reference, final int index, final DownloadCacheStrategy strategy, final DownloadTaskCancelable request, final boolean flag, final ProgressListener listener) {
        this.owner = owner;
        this.reference = reference;
        this.index = index;
        this.strategy = strategy;
        this.request = request;
        this.flag = flag;
        this.listener = listener;
    }

    public static Function create(final EffectApplier owner, final AtomicReference reference, final int index, final DownloadCacheStrategy strategy, final DownloadTaskCancelable request, final boolean flag, final ProgressListener listener) {
        return new EffectSettingMapper(owner, reference, index, strategy, request, flag, listener);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        // The argument order here must match the downloadSetting signature; the emitted VtoSetting
        // goes last.
        return EffectApplier.downloadSetting(this.owner, this.reference, this.index, this.strategy, this.request, this.flag, this.listener, (VtoSetting) o);
    }
}
