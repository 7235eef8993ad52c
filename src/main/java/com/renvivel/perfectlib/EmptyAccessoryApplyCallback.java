/*
 * No-op AccessoryVtoApplier.ApplyCallback that ignores both the success bitmap and the failure
 * throwable.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class EmptyAccessoryApplyCallback implements AccessoryVtoApplier.ApplyCallback {
    @Override
    public void onSuccess(Bitmap bitmap) {
    }

    @Override
    public void onFailure(Throwable th) {
    }
}
