/*
 * Stateless mapper reused through one INSTANCE. It passes each Throwable to
 * PhotoHandAr.handleReleaseError and emits that method's return value in its place.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PhotoHandArErrorFunction implements Function {

    private static final PhotoHandArErrorFunction INSTANCE = new PhotoHandArErrorFunction();

    // Do not permit instantiation of class
    private PhotoHandArErrorFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return PhotoHandAr.handleReleaseError((Throwable) t);
    }
}
