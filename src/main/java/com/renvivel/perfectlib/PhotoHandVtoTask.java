/*
 * Photo hand try-on task that plugs a PhotoHandAr into the TalvaLinApplierBase flow. The base
 * class drives the hooks, and each hook delegates to the one PhotoHandAr this task holds. Setup
 * and readiness run the applier's release and detection-state checks. Image work goes through its
 * processor's default render or through BraceletVtoApplier.applyEffectList for layered previews.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;

class PhotoHandVtoTask extends TalvaLinApplierBase {
    /**
     * Set only in the constructor here, and read by every hook, so a null PhotoHandAr fails with
     * NullPointerException at the first hook call.
     */
    private PhotoHandAr handApplier;

    PhotoHandVtoTask(String str, CompositeDisposable lookEffectListener, TryoutEvent.TryoutPage tryoutPage, PhotoHandAr photoHandAr) {
        super(str, lookEffectListener, tryoutPage);
        this.handApplier = photoHandAr;
    }

    @Override
    final ListenableFuture<Bitmap> renderPreview(List<BitmapLayer> list) {
        return BraceletVtoApplier.applyEffectList(this.handApplier, list);
    }

    @Override
    final void prepare() {
        this.handApplier.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> captureBitmap() {
        // Reaches the applier's processor field directly rather than going through a PhotoHandAr
        // method.
        return this.handApplier.processor.renderDefault();
    }

    @Override
    final void onReady() {
        this.handApplier.checkDetectionState();
    }
}
