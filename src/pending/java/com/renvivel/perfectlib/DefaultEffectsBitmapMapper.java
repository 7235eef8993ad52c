/*
 * RxJava mapping function bound to one PhotoMakeupInternal. It runs applyDefaultEffects on each
 * emitted Bitmap and emits the result.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class DefaultEffectsBitmapMapper implements Function {
    private final PhotoMakeupInternal photoMakeup;

    private DefaultEffectsBitmapMapper(final PhotoMakeupInternal photoMakeup) {
        this.photoMakeup = photoMakeup;
    }

    public static Function create(final PhotoMakeupInternal photoMakeup) {
        return new DefaultEffectsBitmapMapper(photoMakeup);
    }

    @Override
    public final Object apply(final Object obj) {
        // Declares no checked exceptions, but a runtime failure or a non-Bitmap input still ends
        // the stream with an error.
        return photoMakeup.applyDefaultEffects((Bitmap) obj);
    }
}
