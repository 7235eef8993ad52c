/*
 * Implements ApplyEffectCtrl.SkuIdGetter around a map from string keys to effects; the map is
 * passed to create, the only way to construct one.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

import java.util.Map;

final class SkuIdGetterFactory implements ApplyEffectCtrl.SkuIdGetter {

    private final Map<String, ApplyEffectCtrl.Effect> map;

    private SkuIdGetterFactory(Map<String, ApplyEffectCtrl.Effect> map) {
        this.map = map;
    }

    public static ApplyEffectCtrl.SkuIdGetter create(Map<String, ApplyEffectCtrl.Effect> map) {
        return new SkuIdGetterFactory(map);
    }
}
