/*
 * An RxJava mapping function that runs each emitted Bitmap through the captured
 * PhotoMakeupInternal's applyDefaultEffects. It emits whatever that call returns in place of the
 * input.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapApplyFunction implements Function {

    private final PhotoMakeupInternal photoMakeup;

    /**
     * Invoke photoMakeup.applyDefaultEffects()
     */
    @Override
    public final Object apply(Object object) {
        return this.photoMakeup.applyDefaultEffects((Bitmap) object);
    }

    private BitmapApplyFunction(PhotoMakeupInternal photoMakeup) {
        this.photoMakeup = photoMakeup;
    }

    public static Function create(PhotoMakeupInternal photoMakeup) {
        return new BitmapApplyFunction(photoMakeup);
    }
}
