/*
 * Holds a PhotoMakeupInternal so that each Bitmap in a stream goes through that owner's instance
 * method applyDefaultEffects, and its return value is what apply returns.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Applies the owner's default effects to each incoming bitmap.
 */
final class VtoBitmapMapper implements Function {
    private final PhotoMakeupInternal owner;

    private VtoBitmapMapper(PhotoMakeupInternal photoMakeupInternal) {
        this.owner = photoMakeupInternal;
    }

    public static Function create(PhotoMakeupInternal photoMakeupInternal) {
        return new VtoBitmapMapper(photoMakeupInternal);
    }

    @Override
    public final Object apply(Object obj) {
        // An item that is not a Bitmap throws ClassCastException at the cast.
        return this.owner.applyDefaultEffects((Bitmap) obj);
    }
}
