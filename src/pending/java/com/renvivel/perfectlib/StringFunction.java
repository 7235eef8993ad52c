/*
 * Provides one shared RxJava Function that passes each emitted String to SkuHandler and returns
 * its result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless singleton that maps one String through SkuHandler.
 */
final class StringFunction implements Function {

    /**
     * Created eagerly and holding no state, so every caller can share it.
     */
    private static final StringFunction instance = new StringFunction();

    private StringFunction() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.access$11400((String) obj);
    }
}
