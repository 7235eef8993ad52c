/*
 * ApplyCallback that ignores both the result bitmap and any failure.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class NoOpApplyCallback2 implements VtoApplier.ApplyCallback {

    @Override
    public void onFailure(final Throwable throwable) {
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
    }
}
