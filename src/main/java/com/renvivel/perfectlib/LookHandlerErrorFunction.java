/*
 * Shared stateless RxJava mapper that turns an error into whatever
 * LookHandler.onQueryDownloadedMetadataError returns. An input that is not a Throwable fails the
 * cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookHandlerErrorFunction implements Function {

    private static final LookHandlerErrorFunction INSTANCE = new LookHandlerErrorFunction();

    // Do not permit instantiation of class
    private LookHandlerErrorFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return LookHandler.onQueryDownloadedMetadataError((Throwable) t);
    }
}
