/*
 * Nail try-on applier bound to a HandCam. Before doing work, it checks that the camera has not
 * been released. It renders each set of hand AR parameters through the camera's processor and
 * returns the bitmap as a future.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.util.concurrent.ListenableFuture;

class HandCamSession extends NailVtoApplierBase {
    private HandCam handCam;

    HandCamSession(String str, CompositeDisposable listener, TryoutEvent.TryoutPage tryoutPage, HandCam handCam) {
        super(str, listener, tryoutPage);
        this.handCam = handCam;
    }

    @Override
    final void ensureInitialized() {
        this.handCam.checkNotReleased();
    }

    @Override
    final ListenableFuture<Bitmap> renderBitmap(CLHandARFilter.HandARParameters handARParameters) {
        // The field is read once, so the runnable and the parameters go to the processor of the
        // same HandCam instance.
        HandCam handCam = this.handCam;
        return handCam.processor.applyParametersAsync(handCam.createParamsRunnable(handARParameters), handARParameters);
    }
}
