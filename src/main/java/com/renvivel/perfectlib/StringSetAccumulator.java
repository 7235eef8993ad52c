/*
 * Shared collector step that adds each String value to a HashSet; a duplicate leaves the set
 * unchanged, so the result holds only distinct values.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;

final class StringSetAccumulator implements io.reactivex.functions.BiConsumer {
    private static final StringSetAccumulator INSTANCE = new StringSetAccumulator();

    private StringSetAccumulator() {
    }

    public static io.reactivex.functions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object set, Object value) {
        ((HashSet) set).add((String) value);
    }
}
