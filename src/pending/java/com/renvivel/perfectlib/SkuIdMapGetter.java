/*
 * Stores a caller-supplied Map by reference, without copying it, as an
 * ApplyEffectCtrl.SkuIdGetter.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

import java.util.Map;

class SkuIdMapGetter implements ApplyEffectCtrl.SkuIdGetter {
    private Map skuIdMap;

    SkuIdMapGetter(final Map skuIdMap) {
        this.skuIdMap = skuIdMap;
    }
}
