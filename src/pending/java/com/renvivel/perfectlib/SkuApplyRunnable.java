/*
 * Deferred apply that captures a SkuHandler, a Map, a label, a BeautyMode, a Sku and a replace
 * flag, and passes all six in that order to SkuHandler.applySkuInternal when run.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Map;

final class SkuApplyRunnable implements Runnable {

    private final SkuHandler handler;
    /**
     * Only the map reference is stored, so any entries the caller changes before run() executes
     * are what applySkuInternal sees.
     */
    private final Map map;
    private final String label;
    private final BeautyMode mode;
    private final Sku sku;
    private final boolean replace;

    private SkuApplyRunnable(SkuHandler handler, Map map, String label, BeautyMode mode, Sku sku, boolean replace) {
        this.handler = handler;
        this.map = map;
        this.label = label;
        this.mode = mode;
        this.sku = sku;
        this.replace = replace;
    }

    public static Runnable create(SkuHandler handler, Map map, String label, BeautyMode mode, Sku sku,
            boolean replace) {
        return new SkuApplyRunnable(handler, map, label, mode, sku, replace);
    }

    @Override
    public final void run() {
        SkuHandler.applySkuInternal(this.handler, this.map, this.label, this.mode, this.sku, this.replace);
    }
}
