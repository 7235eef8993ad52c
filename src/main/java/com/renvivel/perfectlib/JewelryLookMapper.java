/*
 * Stateless singleton Rx Function that casts each input to RequestTask.ResponseWrapper and returns
 * JewelryLookHandler.access$5200 for it; any other input type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

final class JewelryLookMapper implements Function {
    private static final JewelryLookMapper INSTANCE = new JewelryLookMapper();

    private JewelryLookMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        return JewelryLookHandler.access$5200((RequestTask.ResponseWrapper) obj);
    }
}
