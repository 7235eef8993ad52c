/*
 * RxJava Consumer that, when an item arrives, calls
 * LookHandler.onCheckNeedToUpdateWithGuidsSuccess with the map and callback captured at create.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class CheckUpdateConsumer2 implements Consumer {
    private final Map map;
    private final LookHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateConsumer2(final Map map, final LookHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.map = map;
        this.callback = callback;
    }

    public static Consumer create(final Map map, final LookHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckUpdateConsumer2(map, callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The emitted item is not passed on. The map is held by reference, so the handler sees its
        // contents as they stand when the item arrives.
        LookHandler.onCheckNeedToUpdateWithGuidsSuccess(this.map, this.callback);
    }
}
