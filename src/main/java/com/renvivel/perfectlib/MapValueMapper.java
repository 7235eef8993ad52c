/*
 * Function that passes each MakeupItemMetadata, together with the Map captured at create, to
 * LookHandler.putUpdateStatus and returns whatever that call returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

import java.util.Map;

final class MapValueMapper implements Function {
    /**
     * Held by reference, so every item one instance processes is paired with the same Map object.
     */
    private final Map map;

    private MapValueMapper(final Map map) {
        this.map = map;
    }

    public static Function create(final Map map) {
        return new MapValueMapper(map);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return LookHandler.putUpdateStatus(this.map, (MakeupItemMetadata) o);
    }
}
