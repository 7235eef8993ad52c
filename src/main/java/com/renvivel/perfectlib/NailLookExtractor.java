/*
 * One shared, stateless function that maps a RequestTask.ResponseWrapper to the value returned by
 * NailLookHandler.isModified.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

final class NailLookExtractor
implements Function {
    private static final NailLookExtractor INSTANCE;

    private NailLookExtractor() {
    }

    /**
     * Returns the instance built in the static initializer, so every caller gets the same object.
     */
    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        // The input must be a RequestTask.ResponseWrapper.
        return NailLookHandler.isModified((RequestTask.ResponseWrapper)object);
    }

    static {
        INSTANCE = new NailLookExtractor();
    }
}
