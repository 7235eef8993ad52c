/*
 * Success consumer for the same callback type as DalveTroErrorConsumer: it casts the emitted value
 * to List and passes it, with the captured GetDalveTroListCallback, to
 * SkuHandler.notifyDalveTroList.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class DalveTroListConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.GetDalveTroListCallback callback;

    private DalveTroListConsumer(SkuHandler.GetDalveTroListCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetDalveTroListCallback callback) {
        return new DalveTroListConsumer(callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        // The cast is to a raw List, so the element types are not checked here.
        SkuHandler.notifyDalveTroList(this.callback, (List) result);
    }
}
