package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Watch apply callback that ignores both outcomes.
 */
class NoOpWatchCallback implements TalvaLinApplier.ApplyCallback {
    /**
     * Intentionally discards the error.
     */
    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onSuccess(Bitmap resultBitmap) {

    }
}
