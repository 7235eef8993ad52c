/*
 * Adapts a PhotoAccessoryAr to the AccessoryVtoApplierBase hooks. Readiness and preparation checks
 * go to the AR object, and rendering goes through its engine controller, with each bitmap returned
 * as a ListenableFuture.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;
import analytics.TryoutEvent;
import io.reactivex.disposables.CompositeDisposable;

class PhotoAccessoryTask extends AccessoryVtoApplierBase {
    private PhotoAccessoryAr photoAccessoryAr;

    PhotoAccessoryTask(final String label, final CompositeDisposable listener, final TryoutEvent.TryoutPage callback, final PhotoAccessoryAr ar) {
        super(label, listener, callback);
        this.photoAccessoryAr = ar;
    }

    @Override
    final void checkReady() {
        photoAccessoryAr.assertNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderCurrentBitmap() {
        // Clears the engine's effects without passing a necklace object, unlike the camera task.
        return photoAccessoryAr.accessoryEngineCtrl.clearAllEffects();
    }

    @Override
    final void onPrepare() {
        // Preparation hook that the camera task does not override. It validates the AR object's
        // state before rendering.
        photoAccessoryAr.validateState();
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(final BitmapLayer info) {
        // The necklace object is loaded from the layer's occluder info before the engine applies
        // it. A null info throws NullPointerException.
        return photoAccessoryAr.accessoryEngineCtrl.applyNecklace(photoAccessoryAr.loadNecklace3dObject(info.occluderInfo));
    }
}
