/*
 * Specializes the jewelry look applier for a HandCam source. Frames come from the camera
 * processor's next captured frame, and prepare checks that the camera is not released. Layered
 * rendering is delegated to JewelryVtoApplier together with the camera.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import com.google.common.util.concurrent.ListenableFuture;

class HandCamVtoTask extends JewelryLookApplier {

    private HandCam cam;

    HandCamVtoTask(String viewId, CompositeDisposable effectListener, analytics.TryoutEvent.TryoutPage tryoutPage, HandCam cam) {
        super(viewId, effectListener, tryoutPage);
        this.cam = cam;
    }

    @Override
    final ListenableFuture<Bitmap> createBitmapFuture() {
        return this.cam.processor.captureNextFrame();
    }

    @Override
    final void prepare() {
        this.cam.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(List<BitmapLayer> layers) {
        return JewelryVtoApplier.access$4800(cam, layers);
    }
}
