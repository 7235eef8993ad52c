package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Applies bracelet layers to a still photo through the shared PhotoHandAr processor.
 */
class PhotoHandArVtoApplier extends AbstractBraceletVtoApplier {
    private PhotoHandAr photoHandAr;

    PhotoHandArVtoApplier(String name, EffectListeners.LookEffectListener lookEffectListener,
            Analytics.TryoutEvent.Page page, PhotoHandAr photoHandAr) {
        super(name, lookEffectListener, page);
        this.photoHandAr = photoHandAr;
    }

    @Override
    final void onReset() {
        // Resetting re-checks detection state instead of clearing the photo.
        this.photoHandAr.checkDetectionState();
    }

    @Override
    final ListenableFuture<Bitmap> loadBitmap() {
        return this.photoHandAr.processor.requestBitmap();
    }

    @Override
    final void onPrepared() {
        // Ensures the PhotoHandAr has not been released before effects are applied.
        this.photoHandAr.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> applyBitmap(List<EffectLayers.BitmapLayer> list) {
        return BraceletVtoApplier.applyEffectList(this.photoHandAr, list);
    }
}
