/*
 * Callable that captures the owner, an int, a boolean, two lists and a hint callback. On call it
 * passes them, in that order, to the static PhotoMakeupInternal.applyFunStickerHints and returns
 * its result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class FunStickerHintCallable implements Callable {
    private final PhotoMakeupInternal owner;
    private final int index;
    private final boolean flag;
    /**
     * Kept by reference, so changes the caller makes to this list before call runs are seen by
     * applyFunStickerHints.
     */
    private final List items;
    /**
     * Same as the first list: held by reference, not copied, and distinct only by argument
     * position.
     */
    private final List extras;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private FunStickerHintCallable(PhotoMakeupInternal photoMakeupInternal, int i, boolean flag, List list, List list2, VtoApplier.FunStickerActionHintCallback funStickerActionHintCallback) {
        this.owner = photoMakeupInternal;
        this.index = i;
        this.flag = flag;
        this.items = list;
        this.extras = list2;
        this.callback = funStickerActionHintCallback;
    }

    public static Callable create(PhotoMakeupInternal photoMakeupInternal, int i, boolean z, List list, List list2, VtoApplier.FunStickerActionHintCallback funStickerActionHintCallback) {
        return new FunStickerHintCallable(photoMakeupInternal, i, z, list, list2, funStickerActionHintCallback);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.applyFunStickerHints(this.owner, this.index, this.flag, this.items, this.extras, this.callback);
    }
}
