/*
 * RxJava consumer holding a map and a CheckNeedToUpdateWithGuidsCallback. It calls
 * SkuHandler.checkNeedToUpdate with both whenever it receives an item.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuGuidsCallbackConsumer implements io.reactivex.functions.Consumer {
    private final Map map;
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private SkuGuidsCallbackConsumer(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.map = map;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final Map map, final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new SkuGuidsCallbackConsumer(map, callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The emitted value is ignored and serves only as a trigger. The map's contents at that
        // moment decide the check.
        SkuHandler.checkNeedToUpdate(map, callback);
    }
}
