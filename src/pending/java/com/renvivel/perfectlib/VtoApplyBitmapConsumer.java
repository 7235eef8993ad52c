/*
 * An RxJava consumer that casts each emitted object to Bitmap and hands it to
 * PhotoMakeupInternal.deliverApplyResult, together with the apply callback captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class VtoApplyBitmapConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    /**
     * Invoke PhotoMakeupInternal.deliverApplyResult()
     */
    @Override
    public final void accept(Object object) throws Exception {
        PhotoMakeupInternal.deliverApplyResult(callback, (Bitmap) object);
    }

    private VtoApplyBitmapConsumer(VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback callback) {
        return new VtoApplyBitmapConsumer(callback);
    }
}
