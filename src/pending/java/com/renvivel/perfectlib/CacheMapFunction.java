/*
 * Holds one effect list fixed for the life of the function, so every cache map emitted upstream is
 * rebuilt against the same effects.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes the effect list with the incoming cache map to ApplyEffectUtility.buildCacheMap and emits
 * the map it returns.
 */
final class CacheMapFunction implements Function<ConcurrentHashMap<String, Bitmap>, ConcurrentHashMap<String, Bitmap>> {

    /**
     * Kept by reference, so later apply calls see any changes made to this list elsewhere after
     * create.
     */
    private final List<ApplyEffectCtrl.Effect> effectList;

    private CacheMapFunction(List<ApplyEffectCtrl.Effect> effectList) {
        this.effectList = effectList;
    }

    public static Function<ConcurrentHashMap<String, Bitmap>, ConcurrentHashMap<String, Bitmap>> create(List<ApplyEffectCtrl.Effect> effectList) {
        return new CacheMapFunction(effectList);
    }

    @Override
    public final ConcurrentHashMap<String, Bitmap> apply(ConcurrentHashMap<String, Bitmap> cacheMap) throws Exception {
        // An exception thrown by buildCacheMap leaves apply, and RxJava turns it into an error
        // signal for the stream.
        return ApplyEffectUtility.buildCacheMap(effectList, cacheMap);
    }
}
