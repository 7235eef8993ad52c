/*
 * One shared, stateless Rx function that maps each Throwable to the value
 * ContentPreloader.mapError returns for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ContentPreloaderErrorMapper implements Function {
    private static final ContentPreloaderErrorMapper INSTANCE = new ContentPreloaderErrorMapper();

    private ContentPreloaderErrorMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ContentPreloader.mapError((Throwable) obj);
    }
}
