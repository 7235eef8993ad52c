package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Consumer that sends a produced bitmap to the apply callback.
 */
final class VtoBitmapConsumer implements RxFunctions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private VtoBitmapConsumer(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new VtoBitmapConsumer(callback);
    }

    @Override
    public final void accept(final Object bitmap) throws Exception {
        PhotoMakeupInternal.notifyBitmap(callback, (Bitmap) bitmap);
    }
}
