/*
 * An RxJava consumer that resumes an effect-apply request once a list is emitted. It passes
 * EffectApplier.onVtoSettingsMapped the ID list, offset, limit, cache strategy, callback and
 * cancelable captured at creation, and then the emitted list.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import io.reactivex.functions.Consumer;

final class ListLoadConsumer implements Consumer {

    private final EffectApplier applier;
    private final List list;
    /**
     * Filled from the constructor's size argument.
     */
    private final int offset;
    private final int limit;
    private final DownloadCacheStrategy strategy;
    private final EffectApplier.ApplyCallback callback;
    private final DownloadTaskCancelable cancelable;

    /**
     * Invoke EffectApplier.onVtoSettingsMapped()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        // The emitted value goes last, after all the captured state, and must be a List or the
        // cast throws.
        EffectApplier.onVtoSettingsMapped(applier, list, offset, limit, strategy, callback, cancelable, (List) p1);
    }

    /**
     * The parameter names differ from the fields: idList is stored in list and size is stored in
     * offset.
     */
    private ListLoadConsumer(EffectApplier applier, List idList, int size, int limit, DownloadCacheStrategy strategy, EffectApplier.ApplyCallback callback, DownloadTaskCancelable cancelable) {
        this.applier = applier;
        this.list = idList;
        this.offset = size;
        this.limit = limit;
        this.strategy = strategy;
        this.callback = callback;
        this.cancelable = cancelable;
    }

    public static Consumer create(EffectApplier applier, List idList, int size, int limit, DownloadCacheStrategy strategy, EffectApplier.ApplyCallback callback, DownloadTaskCancelable cancelable) {
        return new ListLoadConsumer(applier, idList, size, limit, strategy, callback, cancelable);
    }
}
