package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Defers SkuHandler.fetchDalveTroList for the captured list until the Callable is invoked.
 */
final class SkuListCallable2 implements Callable {

    private final List skuList;

    @Override
    public final Object call() throws Exception {
        return SkuHandler.fetchDalveTroList(skuList);
    }

    private SkuListCallable2(final List skuList) {
        this.skuList = skuList;
    }

    public static Callable create(final List skuList) {
        return new SkuListCallable2(skuList);
    }
}
