/*
 * Binds the ring applier's render hooks to a HandCam. renderWithEffects draws the given layers
 * through RingVtoApplier.applyEffects, renderDefault takes the processor's next captured frame,
 * and prepareRender checks that the camera has not been released.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import analytics.TryoutEvent;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import com.google.common.util.concurrent.ListenableFuture;

class HandRenderTask extends RingVtoApplierBase {

    private HandCam hand;

    HandRenderTask(String logTag, CompositeDisposable effectListener, TryoutEvent.TryoutPage tryoutPage, HandCam hand) {
        super(logTag, effectListener, tryoutPage);
        this.hand = hand;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithEffects(List<BitmapLayer> effects) {
        return RingVtoApplier.applyEffects(hand, effects);
    }

    @Override
    final void prepareRender() {
        hand.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderDefault() {
        return hand.processor.captureNextFrame();
    }
}
