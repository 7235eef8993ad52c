/*
 * RxJava action that, when run, hands the captured sku-set map, product-set map and callback to
 * SkuHandler.onSkuSetsReady.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class DownloadSkuSetsTask implements io.reactivex.functions.Action {

    private final SkuHandler.DownloadSkuSetsCallback callback;

    /**
     * Stored by reference and not copied, so changes made to the map after create are seen when
     * run executes.
     */
    private final Map skuSets;

    /**
     * Also held by reference until run.
     */
    private final Map productSets;

    private DownloadSkuSetsTask(SkuHandler.DownloadSkuSetsCallback callback, Map skuSets, Map productSets) {
        this.callback = callback;
        this.skuSets = skuSets;
        this.productSets = productSets;
    }

    public static io.reactivex.functions.Action create(SkuHandler.DownloadSkuSetsCallback callback, Map skuSets, Map productSets) {
        return new DownloadSkuSetsTask(callback, skuSets, productSets);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.onSkuSetsReady(callback, skuSets, productSets);
    }

}
