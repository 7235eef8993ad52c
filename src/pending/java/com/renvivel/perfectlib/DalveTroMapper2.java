package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;

/**
 * Stateless singleton mapping a DalveTroEntity through SkuErrorHandler.mapDalveTroEntity.
 */
final class DalveTroMapper2 implements ObjectDescriber.Mapper {
    private static final DalveTroMapper2 INSTANCE = new DalveTroMapper2();

    private DalveTroMapper2() {
    }

    public static ObjectDescriber.Mapper getInstance() {
        return INSTANCE;
    }

    /**
     * Inputs of any other type throw ClassCastException.
     */
    @Override
    public final Object apply(Object input) {
        return SkuErrorHandler.getDalveTroId((DalveTroEntity) input);
    }
}
