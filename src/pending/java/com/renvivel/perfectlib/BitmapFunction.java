/*
 * RxJava Function that runs applyDefaultEffects on each incoming Bitmap, using the
 * PhotoMakeupInternal instance captured at creation, and emits whatever that method returns.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapFunction implements Function {

    private final PhotoMakeupInternal photoMakeup;

    private BitmapFunction(PhotoMakeupInternal argPhotoMakeupInternal) {
        photoMakeup = argPhotoMakeupInternal;
    }

    public static Function create(PhotoMakeupInternal argPhotoMakeupInternal) {
        return new BitmapFunction(argPhotoMakeupInternal);
    }

    @Override
    public final Object apply(Object argObj) {
        // The input must be an android.graphics.Bitmap, or the cast fails.
        return photoMakeup.applyDefaultEffects((Bitmap) argObj);
    }
}
