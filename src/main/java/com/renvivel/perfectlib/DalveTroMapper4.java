/*
 * An RxJava Function that casts each item to DalveTroRecord and returns whatever
 * ApplyEffectUtility.access$5700 produces for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;

/**
 * Stateless singleton that converts DalveTroDataSource records using
 * ApplyEffectUtility.mapDalveTroRecord.
 */
final class DalveTroMapper4 implements io.reactivex.functions.Function {
    /**
     * One shared instance is enough because the function holds no fields.
     */
    private static final DalveTroMapper4 INSTANCE = new DalveTroMapper4();

    private DalveTroMapper4() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // An item that is not a DalveTroRecord throws ClassCastException, which RxJava reports as
        // a stream error.
        return ApplyEffectUtility.access$5700((DalveTroRecord) obj);
    }
}
