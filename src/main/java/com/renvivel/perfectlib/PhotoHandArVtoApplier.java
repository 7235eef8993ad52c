/*
 * Connects the bracelet applier's lifecycle hooks to a PhotoHandAr. Reset checks the detection
 * state, and preparation checks that the target is not released. The base bitmap comes from the
 * processor's default render, and effects are applied through BraceletVtoApplier.applyEffectList
 * with this same target. The target reference is set once in the constructor and is not reassigned
 * in this class.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.util.concurrent.ListenableFuture;

class PhotoHandArVtoApplier extends AbstractBraceletVtoApplier {
    private PhotoHandAr photoHandAr;

    PhotoHandArVtoApplier(String name, CompositeDisposable lookEffectListener,
            TryoutEvent.TryoutPage page, PhotoHandAr photoHandAr) {
        super(name, lookEffectListener, page);
        this.photoHandAr = photoHandAr;
    }

    @Override
    final void onReset() {
        this.photoHandAr.checkDetectionState();
    }

    @Override
    final ListenableFuture<Bitmap> loadBitmap() {
        return this.photoHandAr.processor.renderDefault();
    }

    @Override
    final void onPrepared() {
        this.photoHandAr.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> applyBitmap(List<BitmapLayer> list) {
        return BraceletVtoApplier.applyEffectList(this.photoHandAr, list);
    }
}
