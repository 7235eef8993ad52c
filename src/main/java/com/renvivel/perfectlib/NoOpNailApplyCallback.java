/*
 * ApplyCallback whose success and failure methods both do nothing, so bitmaps and errors passed to
 * it are dropped.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.perfectlib.NailVtoApplier.ApplyCallback;

class NoOpNailApplyCallback implements ApplyCallback {
    @Override
    public void onSuccess(Bitmap bitmap) {
    }

    @Override
    public void onFailure(Throwable th) {
    }
}
