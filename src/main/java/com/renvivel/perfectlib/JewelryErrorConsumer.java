/*
 * Error consumer for a list request that hands the Throwable and the list callback kept from
 * creation to JewelryLookHandler.access$6800.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class JewelryErrorConsumer implements Consumer {

    private final LookHandler.GetListCallback callback;

    private JewelryErrorConsumer(LookHandler.GetListCallback getlistcallback) {
        callback = getlistcallback;
    }

    public static Consumer create(LookHandler.GetListCallback getlistcallback) {
        return new JewelryErrorConsumer(getlistcallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A non-Throwable input fails the cast here.
        JewelryLookHandler.access$6800(callback, (Throwable) obj);
    }
}
