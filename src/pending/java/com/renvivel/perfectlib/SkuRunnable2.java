package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.Map;

/**
 * Action that stores a template for a SKU into the captured map when the stream runs it.
 */
final class SkuRunnable2
implements io.reactivex.functions.Action {
    private final SkuDataForProtocol handler;
    private final Sku skuRecord;
    private final MakeupTemplates.ItemTemplate entry;
    private final Map map;

    private SkuRunnable2(SkuDataForProtocol skuDataForProtocol, Sku sku2, MakeupTemplates.ItemTemplate itemTemplate, Map map) {
        this.handler = skuDataForProtocol;
        this.skuRecord = sku2;
        this.entry = itemTemplate;
        this.map = map;
    }

    public static io.reactivex.functions.Action create(SkuDataForProtocol skuDataForProtocol, Sku sku2, MakeupTemplates.ItemTemplate itemTemplate, Map map) {
        return new SkuRunnable2(skuDataForProtocol, sku2, itemTemplate, map);
    }

    @Override
    public final void run() throws Exception {
        // The map is written only when run() executes, not at construction, so it must still be
        // the intended target by then.
        SkuDataForProtocol.putTemplate(this.handler, this.skuRecord, this.entry, this.map);
    }
}
