package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Watch applier backed by a HandCam. Layer rendering, the released check and frame capture are all
 * delegated to that camera.
 */
class HandCamBitmapSource extends TalvaLinApplierBase {

    private HandCam handCam;

    HandCamBitmapSource(String s, LookEffects.LookEffectListener listener, ImageLoaders.ImageLoader2.BitmapCallback loadbitmapcallback, HandCam handcam) {
        super(s, listener, loadbitmapcallback);
        handCam = handcam;
    }

    @Override
    final ListenableFuture<Bitmap> renderLayers(List<Layers.BitmapLayer> list) {
        return BraceletVtoApplier.renderLayers(handCam, list);
    }

    @Override
    final void ensureNotReleased() {
        // Delegates the released check to the camera, so the applier counts as released exactly
        // when the camera does.
        handCam.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> captureFrame() {
        return handCam.processor.captureBitmap();
    }
}
