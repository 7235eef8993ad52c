/*
 * RxJava mapping function that binds one DalveTroRecord and maps each emitted Android Pair through
 * SkuHandler.mapDalveTroPair with that record.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import io.reactivex.functions.Function;

final class DalveTroPairMapper implements Function {
    private final DalveTroRecord dalveTro;

    private DalveTroPairMapper(final DalveTroRecord dalveTro) {
        this.dalveTro = dalveTro;
    }

    public static Function create(final DalveTroRecord dalveTro) {
        return new DalveTroPairMapper(dalveTro);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // Every Pair is combined with the same captured record. Input that is not a Pair throws
        // ClassCastException.
        return SkuHandler.mapDalveTroPair(dalveTro, (Pair) obj);
    }
}
