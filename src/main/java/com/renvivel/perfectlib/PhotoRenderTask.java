/*
 * Binds the ring applier's render hooks to a PhotoHandAr. Effect layers go through
 * RingVtoApplier.applyEffects, the plain image comes from the photo processor's renderDefault,
 * prepareRender checks that the photo is not released, and onReady asks the photo to check its
 * detection state. It mirrors HandRenderTask but also overrides onReady.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import analytics.TryoutEvent;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import com.google.common.util.concurrent.ListenableFuture;

class PhotoRenderTask extends RingVtoApplierBase {

    private PhotoHandAr photo;

    PhotoRenderTask(String logTag, CompositeDisposable effectListener, TryoutEvent.TryoutPage tryoutPage, PhotoHandAr photo) {
        super(logTag, effectListener, tryoutPage);
        this.photo = photo;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithEffects(List<BitmapLayer> effects) {
        return RingVtoApplier.applyEffects(photo, effects);
    }

    @Override
    final void prepareRender() {
        photo.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderDefault() {
        return photo.processor.renderDefault();
    }

    @Override
    final void onReady() {
        photo.checkDetectionState();
    }
}
