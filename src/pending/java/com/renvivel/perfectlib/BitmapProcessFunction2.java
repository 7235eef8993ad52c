/*
 * Maps a Bitmap to the value returned by applyDefaultEffects on the captured PhotoMakeupInternal,
 * calling an instance method rather than a static helper.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapProcessFunction2
implements Function {
    private final PhotoMakeupInternal photoMakeup;

    private BitmapProcessFunction2(PhotoMakeupInternal photoMakeupInternal) {
        this.photoMakeup = photoMakeupInternal;
    }

    public static Function create(PhotoMakeupInternal photoMakeupInternal) {
        return new BitmapProcessFunction2(photoMakeupInternal);
    }

    /**
     * apply declares no checked exceptions, although the Function interface permits them.
     */
    @Override
    public final Object apply(Object object) {
        return this.photoMakeup.applyDefaultEffects((Bitmap)object);
    }
}
