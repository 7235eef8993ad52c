/*
 * RxJava mapping step that keeps one DalveTroRecord and, for each emitted android.util.Pair,
 * returns SkuHandler.mapDalveTroPair called with that record and the pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import io.reactivex.functions.Function;

/**
 * Function that groups each emitted Pair against the captured DalveTroEntity via
 * SkuHandler.groupDalveTroItems.
 */
final class SkuPairFunction3
implements Function
{

    private final DalveTroRecord dalveTro;

    private SkuPairFunction3(DalveTroRecord dalveTroEntity)
    {
        this.dalveTro = dalveTroEntity;
    }

    public static Function create(DalveTroRecord dalveTroEntity)
    {
        return new SkuPairFunction3(dalveTroEntity);
    }

    @Override
    public final Object apply(Object pair)
    throws Exception
    {
        // The same record is reused for every pair in the stream; an item that is not a Pair
        // throws ClassCastException.
        return SkuHandler.mapDalveTroPair(this.dalveTro, (Pair) pair);
    }
}
