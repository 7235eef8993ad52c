package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import analytics.TryoutEvent;

import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import com.renvivel.perfectlib.LookEffectListener;

/**
 * Render task for a still photo: renders the image and checks detection state when ready.
 */
class PhotoRenderTask extends RingVtoApplierBase {

    private PhotoHandAr photo;

    PhotoRenderTask(String logTag, LookEffectListener effectListener, TryoutEvent.TryoutPage tryoutPage, PhotoHandAr photo) {
        super(logTag, effectListener, tryoutPage);
        this.photo = photo;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithEffects(List<RenderLayers.BitmapLayer> effects) {
        return RingVtoApplier.applyEffects(photo, effects);
    }

    @Override
    final void prepareRender() {
        photo.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderDefault() {
        return photo.processor.renderImage();
    }

    @Override
    final void onReady() {
        photo.checkDetectionState();
    }
}
