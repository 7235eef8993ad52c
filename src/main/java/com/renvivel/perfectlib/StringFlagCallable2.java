/*
 * Defers a ProductMappingUtility call: call() passes the shade id and strict flag captured at
 * creation to ProductMappingUtility.access$4900 and returns its result unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringFlagCallable2 implements Callable {
    private final boolean strict;
    private final String shadeId;

    private StringFlagCallable2(String shadeId, boolean strict) {
        this.shadeId = shadeId;
        this.strict = strict;
    }

    public static Callable create(String shadeId, boolean strict) {
        return new StringFlagCallable2(shadeId, strict);
    }

    @Override
    public final Object call() throws Exception {
        return ProductMappingUtility.access$4900(shadeId, strict);
    }
}
