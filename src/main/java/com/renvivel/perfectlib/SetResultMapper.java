/*
 * Shared stateless Function that maps a Set to ProductMaskHelper.containsTrue of that Set. The Set
 * is passed as is, and the answer comes entirely from containsTrue.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Set;

final class SetResultMapper implements Function {
    private static final SetResultMapper INSTANCE;

    static {
        INSTANCE = new SetResultMapper();
    }

    private SetResultMapper() {
    }

    public static Function getInstance() {
        return SetResultMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return ProductMaskHelper.containsTrue((Set) o);
    }
}
