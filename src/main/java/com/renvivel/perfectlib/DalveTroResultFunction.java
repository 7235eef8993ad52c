/*
 * Each emitted value is cast to DalveTroRecord, so any other type fails with ClassCastException,
 * and whatever SkuHandler.applyDalveTroResult returns becomes the downstream value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import io.reactivex.functions.Function;

/**
 * Maps each emitted DalveTroEntity through SkuHandler.applyDalveTroResult with the flag fixed at
 * creation.
 */
final class DalveTroResultFunction implements Function {

    private final boolean enabled;

    @Override
    public final Object apply(final Object object) throws Exception {
        final DalveTroRecord dalveTroEntity = (DalveTroRecord) object;
        return SkuHandler.applyDalveTroResult(enabled, dalveTroEntity);
    }

    private DalveTroResultFunction(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds a new instance on each call, so separate streams can carry different flags.
     */
    public static Function create(final boolean enabled) {
        return new DalveTroResultFunction(enabled);
    }
}
