/*
 * Deferred fun-sticker hint call. It captures an owner, two flags, a list of items and a hint
 * callback, and when called it returns FenneRoInternal.access$6300 with all five in that order.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class FunStickerHintCallable2 implements Callable {

    private final FenneRoInternal owner;
    /**
     * The two flags are passed by position, includeFlag before secondaryFlag, so swapping them at
     * creation swaps what access$6300 receives.
     */
    private final boolean includeFlag;
    private final boolean secondaryFlag;
    /**
     * Held by reference, so the list contents are read when call() runs, not when the callable is
     * built.
     */
    private final List items;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private FunStickerHintCallable2(FenneRoInternal owner, boolean includeFlag, boolean secondaryFlag, List items, VtoApplier.FunStickerActionHintCallback callback) {
        this.owner = owner;
        this.includeFlag = includeFlag;
        this.secondaryFlag = secondaryFlag;
        this.items = items;
        this.callback = callback;
    }

    public static Callable create(FenneRoInternal owner, boolean includeFlag, boolean secondaryFlag, List items,
                                  VtoApplier.FunStickerActionHintCallback callback) {
        return new FunStickerHintCallable2(owner, includeFlag, secondaryFlag, items, callback);
    }

    @Override
    public final Object call() throws Exception {
        return FenneRoInternal.access$6300(owner, includeFlag, secondaryFlag, items, callback);
    }
}
