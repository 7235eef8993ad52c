package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Action that applies the captured SKU map through the query callback.
 */
final class SkuMapAction
implements RxFunctions.ActionTask {
    private final SkuRequests.SkuQuery callback;
    private final Map map;

    private SkuMapAction(SkuRequests.SkuQuery SkuQuery, Map map) {
        this.callback = SkuQuery;
        this.map = map;
    }

    public static RxFunctions.ActionTask create(SkuRequests.SkuQuery SkuQuery, Map map) {
        return new SkuMapAction(SkuQuery, map);
    }

    @Override
    public final void run() throws Exception {
        // The map is read when run() executes, so later changes to it are seen.
        SkuHandler.applySkuMap(this.callback, this.map);
    }
}
