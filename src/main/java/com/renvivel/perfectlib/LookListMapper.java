/*
 * Shared stateless RxJava Function that casts each input to a List and returns the result of
 * LookHandler.requestMetadata for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListMapper implements Function {
    private static final LookListMapper INSTANCE = new LookListMapper();

    private LookListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // An input that is not a List throws ClassCastException.
        return LookHandler.requestMetadata((List) input);
    }
}
