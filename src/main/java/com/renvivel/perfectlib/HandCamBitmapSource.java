/*
 * Applier that takes its bitmaps from a HandCam. prepare runs the camera's release check,
 * captureBitmap asks the camera's processor for the next frame, and renderPreview applies the
 * bitmap-layer list through BraceletVtoApplier.applyEffectList with the same camera.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;

class HandCamBitmapSource extends TalvaLinApplierBase {

    private HandCam handCam;

    HandCamBitmapSource(String s, CompositeDisposable listener, TryoutEvent.TryoutPage loadbitmapcallback, HandCam handcam) {
        super(s, listener, loadbitmapcallback);
        handCam = handcam;
    }

    @Override
    final ListenableFuture<Bitmap> renderPreview(List<BitmapLayer> list) {
        return BraceletVtoApplier.applyEffectList(handCam, list);
    }

    @Override
    final void prepare() {
        // Checks the camera before use, because every other method here reads from the same
        // HandCam.
        handCam.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> captureBitmap() {
        return handCam.processor.captureNextFrame();
    }
}
