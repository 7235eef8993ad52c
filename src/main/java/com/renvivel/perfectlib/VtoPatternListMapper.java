/*
 * Shared, stateless RxJava Function that turns a List of files into the result of
 * VtoPattern.SubPalette.toSubPalettes; create always returns the same instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoPatternListMapper implements Function {

    private static final VtoPatternListMapper instance = new VtoPatternListMapper();

    private VtoPatternListMapper() {
        // Singleton
    }

    public static Function create() {
        return instance;
    }

    @Override
    public final Object apply(final Object files) {
        return VtoPattern.SubPalette.toSubPalettes((List) files);
    }
}
