/*
 * RxJava Function that holds one string key and, for each input cast to Map, returns
 * ApplyEffectUtility.access$7000 called with that key and the map.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapLookupFunction2 implements Function {
    private final String key;

    private MapLookupFunction2(String mapKey) {
        this.key = mapKey;
    }

    public static Function create(String mapKey) {
        return new MapLookupFunction2(mapKey);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return ApplyEffectUtility.access$7000(key, (Map) input);
    }
}
