/*
 * Consumer that passes a resulting Bitmap to PhotoMakeupInternal.access$8000 together with the
 * ApplyCallback captured at creation. The delivery to the caller is handled by
 * PhotoMakeupInternal, not here.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class BitmapApplyConsumer2 implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private BitmapApplyConsumer2(VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback callback) {
        return new BitmapApplyConsumer2(callback);
    }

    @Override
    public final void accept(final Object bitmap) throws Exception {
        // A non-Bitmap element fails the cast before the callback path is reached.
        PhotoMakeupInternal.access$8000(callback, (Bitmap) bitmap);
    }
}
