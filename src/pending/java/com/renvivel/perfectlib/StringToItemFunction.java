/*
 * Stateless RxJava function, kept as one shared instance, that wraps each emitted String in a new
 * ThumbnailResolver.RefreshRequest.RefreshTarget, one target per string.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class StringToItemFunction implements Function {
    private static final StringToItemFunction instance = new StringToItemFunction();

    private StringToItemFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return new ThumbnailResolver.RefreshRequest.RefreshTarget((String) obj);
    }
}
