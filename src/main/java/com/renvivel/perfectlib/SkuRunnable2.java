/*
 * Action that calls KernelHandler.putPatternEffect with a KernelHandler, a Sku, an ItemTemplate
 * and a Map, all fixed when create was called. It implements RxJava's Action rather than Runnable,
 * so run may throw a checked exception.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.Map;

final class SkuRunnable2
implements io.reactivex.functions.Action {
    private final KernelHandler handler;
    private final Sku skuRecord;
    private final makeup.template.ItemTemplate entry;
    /**
     * The Map is held by reference, so changes made to it elsewhere before run are visible to
     * putPatternEffect.
     */
    private final Map map;

    private SkuRunnable2(KernelHandler skuDataForProtocol, Sku sku2, makeup.template.ItemTemplate itemTemplate, Map map) {
        this.handler = skuDataForProtocol;
        this.skuRecord = sku2;
        this.entry = itemTemplate;
        this.map = map;
    }

    public static io.reactivex.functions.Action create(KernelHandler skuDataForProtocol, Sku sku2, makeup.template.ItemTemplate itemTemplate, Map map) {
        return new SkuRunnable2(skuDataForProtocol, sku2, itemTemplate, map);
    }

    @Override
    public final void run() throws Exception {
        KernelHandler.putPatternEffect(this.handler, this.skuRecord, this.entry, this.map);
    }
}
