/*
 * An RxJava error-mapping function that pairs each incoming Throwable with the SKU list captured
 * at creation. It returns the result of SkuHandler.handleSkuWrappedLicenseCheckerResultCached for
 * that pair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuErrorFunction implements Function {

    private final List skus;

    /**
     * Invoke SkuHandler.handleSkuWrappedLicenseCheckerResultCached(skus, throwable)
     */
    @Override
    public final Object apply(Object p1) throws Exception {
        return SkuHandler.handleSkuWrappedLicenseCheckerResultCached(this.skus, (Throwable) p1);
    }

    private SkuErrorFunction(List skus) {
        this.skus = skus;
    }

    public static Function create(List skus) {
        return new SkuErrorFunction(skus);
    }
}
