/*
 * Rx function that casts each emitted value to a Map and returns ApplyEffectUtility.access$5200
 * called with the lookup list captured at creation and that map.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

final class LookupResultFunction implements Function {

    private final List lookups;

    @Override
    public final Object apply(final Object object) throws Exception {
        final Map map = (Map) object;
        return ApplyEffectUtility.access$5200(lookups, map);
    }

    private LookupResultFunction(final List lookups) {
        this.lookups = lookups;
    }

    public static Function create(final List lookups) {
        return new LookupResultFunction(lookups);
    }
}
