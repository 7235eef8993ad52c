/*
 * Adapts an apply callback into an Rx Consumer: create wraps the callback once, and accept then
 * forwards every Bitmap together with it.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Passes each emitted Bitmap to PhotoMakeupInternal.notifyApplyCallback for the stored callback.
 */
final class BitmapApplyConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private BitmapApplyConsumer(final VtoApplier.ApplyCallback _callback) {
        callback = _callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback _callback) {
        return new BitmapApplyConsumer(_callback);
    }

    @Override
    public final void accept(final Object _arg0) throws Exception {
        // Any emitted value that is not a Bitmap fails this cast with ClassCastException.
        PhotoMakeupInternal.notifyApplyCallback(callback, (Bitmap)_arg0);
    }
}
