/*
 * Adapts an RxJava consumer so each emitted value is cast to a Bitmap and passed, with the
 * callback captured at creation, to PhotoMakeupInternal.notifyBitmap.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Consumer that sends a produced bitmap to the apply callback.
 */
final class VtoBitmapConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private VtoBitmapConsumer(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new VtoBitmapConsumer(callback);
    }

    @Override
    public final void accept(final Object bitmap) throws Exception {
        // A value of any other type throws ClassCastException here.
        PhotoMakeupInternal.notifyBitmap(callback, (Bitmap) bitmap);
    }
}
