/*
 * Rx function that passes each emitted Map and the key captured at creation to
 * ApplyEffectUtility.access$5100, and emits whatever that returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapLookupFunction implements Function {

    private final String key;

    private MapLookupFunction(final String _key) {
        key = _key;
    }

    public static Function create(final String _key) {
        return new MapLookupFunction(_key);
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        return ApplyEffectUtility.access$5100(key, (Map)_arg0);
    }
}
