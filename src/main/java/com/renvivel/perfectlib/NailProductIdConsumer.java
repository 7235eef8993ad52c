/*
 * RxJava Consumer that receives a List of product ids and forwards it to
 * NailVtoApplierBase.onGetProductIdsSuccess, together with the NailVtoApplierBase and
 * ProductIdCallback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import java.util.List;

final class NailProductIdConsumer implements Consumer {

    private final NailVtoApplierBase applier;
    private final NailVtoApplier.ProductIdCallback callback;

    private NailProductIdConsumer(final NailVtoApplierBase applier, final NailVtoApplier.ProductIdCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Consumer create(final NailVtoApplierBase applier, final NailVtoApplier.ProductIdCallback callback) {
        return new NailProductIdConsumer(applier, callback);
    }

    @Override
    public final void accept(final Object ids) throws Exception {
        // The raw List cast checks only the outer type, so element types are left to
        // onGetProductIdsSuccess.
        NailVtoApplierBase.onGetProductIdsSuccess(applier, callback, (List) ids);
    }
}
