/*
 * Shared stateless Function that maps a feature.FeatureType to its toString() text, for example to
 * build string keys from feature types.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ToStringFunction implements Function {

    private static final ToStringFunction INSTANCE = new ToStringFunction();

    private ToStringFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object featureType) {
        return ((feature.FeatureType) featureType).toString();
    }
}
