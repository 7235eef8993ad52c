/*
 * Shared, stateless RxJava mapping function that turns each Throwable into whatever
 * ContentPreloader.mapPreloadError returns for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ContentPreloadErrorMapper implements Function {
    private static final ContentPreloadErrorMapper INSTANCE = new ContentPreloadErrorMapper();

    private ContentPreloadErrorMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // Input that is not a Throwable throws ClassCastException, which ends the stream with an
        // error.
        return ContentPreloader.mapPreloadError((Throwable) obj);
    }
}
