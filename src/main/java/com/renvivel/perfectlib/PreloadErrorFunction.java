/*
 * Error-handling mapper for preloading: converts a Throwable into the value returned by
 * ContentPreloader.onSkuFailed for the preloader and sku fixed at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class PreloadErrorFunction implements Function {

    private final ContentPreloader preloader;

    private final Sku sku;

    private PreloadErrorFunction(ContentPreloader preloader, Sku sku) {
        this.preloader = preloader;
        this.sku = sku;
    }

    public static Function create(ContentPreloader preloader, Sku sku) {
        return new PreloadErrorFunction(preloader, sku);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // Whatever onSkuFailed returns becomes this function's output in place of the error.
        return ContentPreloader.onSkuFailed(preloader, sku, (Throwable) o);
    }

}
