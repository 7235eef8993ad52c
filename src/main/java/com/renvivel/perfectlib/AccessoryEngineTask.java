/*
 * Adapts an AccessoryCam to the AccessoryVtoApplierBase hooks. Readiness checks and rendering both
 * go through the camera and its engine controller, and each rendered bitmap comes back as a
 * ListenableFuture.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;
import analytics.TryoutEvent;
import io.reactivex.disposables.CompositeDisposable;

class AccessoryEngineTask extends AccessoryVtoApplierBase {
    private AccessoryCam accessoryCam;

    AccessoryEngineTask(final String label, final CompositeDisposable listener, final TryoutEvent.TryoutPage callback, final AccessoryCam accessoryCam) {
        super(label, listener, callback);
        this.accessoryCam = accessoryCam;
    }

    @Override
    final void checkReady() {
        accessoryCam.assertNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderCurrentBitmap() {
        // The necklace 3D object is cleared first, because call arguments are evaluated before the
        // call. Its result is then handed to clearAllEffects.
        return accessoryCam.accessoryEngineCtrl.clearAllEffects(accessoryCam.clearNecklace3dObject());
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(final BitmapLayer info) {
        // Loads the necklace 3D object from the layer's occluder info before the engine applies
        // it. A null info throws NullPointerException here.
        return accessoryCam.accessoryEngineCtrl.applyNecklace(accessoryCam.loadNecklace3dObject(info.occluderInfo));
    }
}
