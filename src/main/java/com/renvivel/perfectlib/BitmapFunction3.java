/*
 * RxJava Function for a stream of bitmaps: each item is cast to Bitmap and passed, with the stored
 * PhotoHandAr and inner function, to PhotoHandAr.processBitmap, whose result is emitted.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapFunction3 implements Function {

    private final PhotoHandAr handler;
    private final Function function;

    private BitmapFunction3(PhotoHandAr handler, Function function) {
        this.handler = handler;
        this.function = function;
    }

    public static Function create(PhotoHandAr handler, Function function) {
        return new BitmapFunction3(handler, function);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // If an upstream item is not a Bitmap, the cast throws ClassCastException, which RxJava
        // delivers as an error.
        return PhotoHandAr.processBitmap(handler, function, (Bitmap) obj);
    }
}
