package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Bracelet applier backed by a HandCam for layer rendering, frame capture and cleanup.
 */
class HandCamVtoApplier extends AbstractBraceletVtoApplier {

    /**
     * Not final, so the applier keeps whatever HandCam it was given at construction.
     */
    private HandCam handCam;

    HandCamVtoApplier(String str, com.renvivel.perfectlib.LookEffectListener lookEffectListener, vto.ApplierConfig.BitmapCallback bitmapCallback, HandCam handCam) {
        super(str, lookEffectListener, bitmapCallback);
        this.handCam = handCam;
    }

    @Override
    final ListenableFuture<Bitmap> applyLayers(List<com.renvivel.perfectlib.BitmapLayer> list) {
        // Rendering goes through BraceletVtoApplier so the HandCam path stays shared.
        return BraceletVtoApplier.applyToHandCam(this.handCam, list);
    }

    @Override
    final ListenableFuture<Bitmap> captureFrame() {
        // Captures the frame from the camera's processor as a future bitmap.
        return this.handCam.processor.loadBitmap();
    }

    @Override
    final void cleanUp() {
        // Cleanup is delegated to the camera, which owns the applier-related resources.
        this.handCam.cleanUpApplier();
    }
}
