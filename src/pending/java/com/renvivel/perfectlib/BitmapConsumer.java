/*
 * Success consumer that passes each emitted Bitmap to PhotoMakeupInternal.notifyBitmapApplied with
 * the ApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class BitmapConsumer
implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private BitmapConsumer(VtoApplier.ApplyCallback applyCallback) {
        this.callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback applyCallback) {
        return new BitmapConsumer(applyCallback);
    }

    /**
     * The cast requires an android.graphics.Bitmap, and the callback comes first in the call.
     */
    @Override
    public final void accept(Object object) throws Exception {
        PhotoMakeupInternal.notifyBitmapApplied(this.callback, (Bitmap)object);
    }
}
