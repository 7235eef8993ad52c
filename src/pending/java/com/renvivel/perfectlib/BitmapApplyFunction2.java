/*
 * Mapper that passes each emitted Bitmap to applyDefaultEffects on the PhotoMakeupInternal
 * captured at creation, and emits whatever that method returns.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapApplyFunction2 implements Function {

    private final PhotoMakeupInternal applier;

    // Do not permit instantiation of class
    private BitmapApplyFunction2(PhotoMakeupInternal applier) {
        this.applier = applier;
    }

    public static Function create(PhotoMakeupInternal applier) {
        return new BitmapApplyFunction2(applier);
    }

    @Override
    public final Object apply(Object t) {
        return applier.applyDefaultEffects((Bitmap) t);
    }
}
