/*
 * Callable whose call invokes SkuHandler.fetchSkus with the handler, boolean flag and List
 * captured at create, and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class SkuCallable3 implements Callable {
    private final SkuHandler handler;
    private final boolean flag;
    /**
     * Held by reference, so changes made to this List after create are visible when call finally
     * runs.
     */
    private final List skus;

    private SkuCallable3(final SkuHandler handler, final boolean flag, final List skus) {
        this.handler = handler;
        this.flag = flag;
        this.skus = skus;
    }

    public static Callable create(final SkuHandler handler, final boolean flag, final List skus) {
        return new SkuCallable3(handler, flag, skus);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.fetchSkus(this.handler, this.flag, this.skus);
    }
}
