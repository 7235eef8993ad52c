package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.renvivel.perfectlib.internal.NecklaceFilter;
import com.renvivel.perfectlib.internal.NecklaceObject3dModel;

/**
 * The necklace render controller of the accessory targets: it hands the necklace's 3D object to
 * the necklace filter. The filter's live class and the renderer that would draw a frame with it
 * belong to the accessory module, which this build does not have (ModuleConfig.SUPPORT_ACCESSORY
 * is false, so AccessoryVtoApplier.create builds no applier on a target): the returned futures fail.
 */
final class AccessoryEngineCtrl {
    final NecklaceFilter filter = new NecklaceFilter(1);

    ListenableFuture<Bitmap> applyNecklace(NecklaceObject3dModel necklace) {
        filter.SetNecklaceModels(necklace.necklace_models, necklace.necklace_texture_maps, necklace.necklace_occluder,
                necklace.necklace_HDR_texture_map);
        return render();
    }

    /** Removes the given (cleared) necklace object from the filter. */
    ListenableFuture<Bitmap> clearAllEffects(NecklaceObject3dModel cleared) {
        return applyNecklace(cleared);
    }

    ListenableFuture<Bitmap> clearAllEffects() {
        return clearAllEffects(new NecklaceObject3dModel());
    }

    private ListenableFuture<Bitmap> render() {
        return Futures.immediateFailedFuture(new UnsupportedOperationException("No accessory module"));
    }
}
