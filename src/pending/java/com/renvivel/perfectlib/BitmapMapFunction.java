/*
 * Wraps one PhotoMakeupInternal as an RxJava mapping step; create binds it once, and apply reuses
 * that same object for every bitmap the stream emits.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Maps each emitted bitmap through applyDefaultEffects on the captured instance.
 */
final class BitmapMapFunction implements Function<Bitmap, Bitmap> {

    private final PhotoMakeupInternal photoMakeupInternal;

    private BitmapMapFunction(PhotoMakeupInternal photoMakeupInternal) {
        this.photoMakeupInternal = photoMakeupInternal;
    }

    public static Function<Bitmap, Bitmap> create(PhotoMakeupInternal photoMakeupInternal) {
        return new BitmapMapFunction(photoMakeupInternal);
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        // The returned bitmap replaces the input downstream, and RxJava 2 map fails the stream if
        // this returns null.
        return photoMakeupInternal.applyDefaultEffects(bitmap);
    }
}
