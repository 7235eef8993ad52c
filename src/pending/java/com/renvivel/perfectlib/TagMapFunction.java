/*
 * Stateless singleton mapper that converts a tags.Entry through TagHandler.mapEntry.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class TagMapFunction implements Function {

    private static final TagMapFunction INSTANCE = new TagMapFunction();

    private TagMapFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The item must be a tags.Entry, or the cast fails.
        return TagHandler.mapEntry((tags.Entry) obj);
    }
}
