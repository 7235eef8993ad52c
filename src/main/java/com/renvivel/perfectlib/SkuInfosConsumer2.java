/*
 * Success Consumer that pairs with SkuInfosErrorConsumer; both hold a
 * GetSkuInfosWithGuidsCallback. This one forwards the emitted List, with that callback, to
 * SkuHandler.deliverSkuInfos.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class SkuInfosConsumer2 implements io.reactivex.functions.Consumer {
    private final SkuHandler.GetSkuInfosWithGuidsCallback callback;

    private SkuInfosConsumer2(SkuHandler.GetSkuInfosWithGuidsCallback infosCallback) {
        super();
        callback = infosCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetSkuInfosWithGuidsCallback infosCallback) {
        return new SkuInfosConsumer2(infosCallback);
    }

    @Override
    public final void accept(Object infos) throws Exception {
        SkuHandler.deliverSkuInfos(callback, (List) infos);
    }
}
