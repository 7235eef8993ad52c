/*
 * An RxJava consumer that delivers each emitted List to SkuHandler.deliverSkuInfosResult, together
 * with the callback captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class SkuInfosConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.GetDalveTroInfosWithGuidsCallback callback;

    /**
     * Invoke SkuHandler.deliverSkuInfosResult()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        // The list is raw-typed, so its element type is whatever the upstream emits.
        SkuHandler.deliverSkuInfosResult(callback, (List) p1);
    }

    private SkuInfosConsumer(SkuHandler.GetDalveTroInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetDalveTroInfosWithGuidsCallback callback) {
        return new SkuInfosConsumer(callback);
    }
}
