/*
 * Function that applies stored settings to photo makeup. For each emitted Iterable it calls
 * PhotoMakeupInternal.applyWithActionHints with the PhotoMakeupInternal, an int index, an enabled
 * flag, a list and an action-hint callback, all fixed at creation, and returns the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoApplyFunction implements Function {

    private final PhotoMakeupInternal photoMakeup;
    private final int index;
    private final boolean enabled;
    private final List list;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private VtoApplyFunction(PhotoMakeupInternal photomakeupinternal, int i, boolean flag, List list, VtoApplier.FunStickerActionHintCallback funstickeractionhintcallback) {
        photoMakeup = photomakeupinternal;
        index = i;
        enabled = flag;
        this.list = list;
        callback = funstickeractionhintcallback;
    }

    public static Function create(PhotoMakeupInternal photomakeupinternal, int i, boolean flag, List list, VtoApplier.FunStickerActionHintCallback funstickeractionhintcallback) {
        return new VtoApplyFunction(photomakeupinternal, i, flag, list, funstickeractionhintcallback);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Emitted values must be Iterable; the index, flag and list do not change between calls,
        // so each Iterable is applied with the same settings.
        return PhotoMakeupInternal.applyWithActionHints(photoMakeup, index, enabled, list, callback, (Iterable) obj);
    }
}
