/*
 * Adapts the jewelry look applier to a PhotoHandAr source. The base frame comes from the
 * processor's renderDefault, prepare checks that the object is not released, and layer rendering
 * goes through JewelryVtoApplier with photoHandAr. Unlike HandCamVtoTask, it also overrides
 * onApplyStart so that detection state is checked when applying begins.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import com.google.common.util.concurrent.ListenableFuture;

class PhotoHandArTask extends JewelryLookApplier {

    private PhotoHandAr photoHandAr;

    PhotoHandArTask(String viewId, CompositeDisposable effectListener, analytics.TryoutEvent.TryoutPage tryoutPage,
            PhotoHandAr photoHandAr) {
        super(viewId, effectListener, tryoutPage);
        this.photoHandAr = photoHandAr;
    }

    @Override
    final ListenableFuture<Bitmap> createBitmapFuture() {
        return this.photoHandAr.processor.renderDefault();
    }

    @Override
    final void prepare() {
        photoHandAr.checkNotReleased();
    }

    @Override
    final void onApplyStart() {
        this.photoHandAr.checkDetectionState();
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(List<BitmapLayer> layers) {
        return JewelryVtoApplier.access$4800(photoHandAr, layers);
    }
}
