/*
 * Consumer that delivers a received list, together with its effect and callback, to
 * SkuHandler.deliverList.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class SkuListConsumer implements io.reactivex.functions.Consumer {

    private final PerfectEffect effect;

    private final SkuHandler.GetListCallback callback;

    private SkuListConsumer(PerfectEffect perfectEffect, SkuHandler.GetListCallback getListCallback) {
        this.effect = perfectEffect;
        this.callback = getListCallback;
    }

    public static io.reactivex.functions.Consumer create(PerfectEffect perfectEffect, SkuHandler.GetListCallback getListCallback) {
        return new SkuListConsumer(perfectEffect, getListCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The stream item is cast to List. The effect and callback are the same objects for every
        // item this consumer receives.
        SkuHandler.deliverList(this.effect, this.callback, (List) obj);
    }
}
