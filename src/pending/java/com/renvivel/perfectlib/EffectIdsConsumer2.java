/*
 * Success consumer for an RxJava stream whose item is a list. The item is cast to List without
 * checking its elements and given, with the stored callback, to FenneRoInternal.notifyEffectIds; a
 * non-list item fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.List;

/**
 * Delivers a list of effect ids to the callback through FenneRoInternal.
 */
final class EffectIdsConsumer2 implements io.reactivex.functions.Consumer {

    private final VtoApplier.EffectIdCallback callback;

    private EffectIdsConsumer2(VtoApplier.EffectIdCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.EffectIdCallback callback) {
        return new EffectIdsConsumer2(callback);
    }

    @Override
    public void accept(Object effectIds) throws Exception {
        FenneRoInternal.notifyEffectIds(callback, (List) effectIds);
    }
}
