/*
 * Bracelet applier bound to a HandCam. It captures the base frame from the camera's processor,
 * renders layers through BraceletVtoApplier.applyEffectList on that camera, and checks the camera
 * is still alive once preparation finishes.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.util.concurrent.ListenableFuture;

class HandCamVtoApplier extends AbstractBraceletVtoApplier {

    private HandCam handCam;

    HandCamVtoApplier(String str, CompositeDisposable lookEffectListener, TryoutEvent.TryoutPage bitmapCallback, HandCam handCam) {
        super(str, lookEffectListener, bitmapCallback);
        this.handCam = handCam;
    }

    @Override
    final ListenableFuture<Bitmap> applyBitmap(List<BitmapLayer> list) {
        return BraceletVtoApplier.applyEffectList(this.handCam, list);
    }

    @Override
    final ListenableFuture<Bitmap> loadBitmap() {
        // Waits for the next frame the processor produces rather than reusing an earlier one.
        return this.handCam.processor.captureNextFrame();
    }

    @Override
    final void onPrepared() {
        // Runs after preparation so a camera released in the meantime is detected before any
        // layers are applied.
        this.handCam.checkNotReleased();
    }
}
