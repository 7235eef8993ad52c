package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers mapping of two strings until call() runs.
 */
final class StringPairCallable2 implements Callable {
    private final String productGuid;
    private final String skuGuid;

    private StringPairCallable2(String productGuid, String skuGuid) {
        this.productGuid = productGuid;
        this.skuGuid = skuGuid;
    }

    public static Callable create(String productGuid, String skuGuid) {
        return new StringPairCallable2(productGuid, skuGuid);
    }

    @Override
    public final Object call() throws Exception {
        // The order of the arguments matters: the product GUID and then the SKU GUID are passed as
        // given.
        return ProductMappingUtility.access$5300(productGuid, skuGuid);
    }
}
