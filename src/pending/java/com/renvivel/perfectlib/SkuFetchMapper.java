package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuFetchResponse;

/**
 * Stateless singleton mapping one fetch response item through SkuHandler.mapFetchResult.
 */
final class SkuFetchMapper implements ObjectDescriber.Mapper {
    private static final SkuFetchMapper INSTANCE = new SkuFetchMapper();

    private SkuFetchMapper() {
    }

    public static ObjectDescriber.Mapper getInstance() {
        return INSTANCE;
    }

    /**
     * The input must be a SkuFetchResponse.Item, or ClassCastException is thrown.
     */
    @Override
    public final Object apply(Object input) {
        return SkuHandler.mapFetchResult((SkuFetchResponse.Item) input);
    }
}
