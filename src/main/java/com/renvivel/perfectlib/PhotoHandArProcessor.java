/*
 * Photo variant of NailVtoApplierBase that forwards its three hooks to a PhotoHandAr: the
 * initialization check goes to checkNotReleased, readiness to checkDetectionState, and rendering
 * builds a render task from the parameters before its processor renders with both.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent.TryoutPage;
import com.google.common.util.concurrent.ListenableFuture;

class PhotoHandArProcessor extends NailVtoApplierBase {
    private PhotoHandAr photoHandAr;

        PhotoHandArProcessor(String str, CompositeDisposable lookEffectListener, TryoutPage tryoutPage, PhotoHandAr photoHandAr) {
                super(str, lookEffectListener, tryoutPage);
                this.photoHandAr = photoHandAr;
        }

    @Override
    final void ensureInitialized() {
        this.photoHandAr.checkNotReleased();
    }

    @Override
    final void checkReady() {
        this.photoHandAr.checkDetectionState();
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(CLHandARFilter.HandARParameters handARParameters) {
        // createRenderTask runs first, and its result goes with the same parameters into
        // renderWithParameters; the returned future is passed through untouched.
        return this.photoHandAr.processor.renderWithParameters(this.photoHandAr.createRenderTask(handARParameters), handARParameters);
    }
}
