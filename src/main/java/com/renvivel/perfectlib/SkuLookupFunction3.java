/*
 * Rx function that ignores each emitted value and instead emits SkuErrorHandler.provideSku for the
 * Sku captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class SkuLookupFunction3 implements Function {

    private final Sku sku;

    private SkuLookupFunction3(final Sku _sku) {
        sku = _sku;
    }

    public static Function create(final Sku _sku) {
        return new SkuLookupFunction3(_sku);
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        return SkuErrorHandler.provideSku(sku);
    }
}
