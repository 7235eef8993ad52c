/*
 * Apply callback that ignores both success and failure, for callers that need no result.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class NoOpApplyCallback implements JewelryVtoApplier.ApplyCallback {
    NoOpApplyCallback() {
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onSuccess(Bitmap result) {
    }
}
