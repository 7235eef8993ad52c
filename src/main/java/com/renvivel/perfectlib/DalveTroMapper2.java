/*
 * Holds one shared, stateless Guava Function that casts each input to DalveTroRecord and returns
 * what SkuErrorHandler.getDalveTroId gives for it.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;

/**
 * Stateless singleton mapping a DalveTroEntity through SkuErrorHandler.mapDalveTroEntity.
 */
final class DalveTroMapper2 implements Function {
    private static final DalveTroMapper2 INSTANCE = new DalveTroMapper2();

    private DalveTroMapper2() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) {
        // An input of any other type throws ClassCastException before SkuErrorHandler is reached.
        return SkuErrorHandler.getDalveTroId((DalveTroRecord) input);
    }
}
