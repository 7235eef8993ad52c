/*
 * Callback whose three methods ignore progress, results and errors; the class is not final, so a
 * subclass can override only the events it needs.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class NoOpDownloadAndApplyCallback implements VtoApplier.DownloadAndApplyCallback {

    @Override
    public void downloadProgress(double progress) {

    }

    @Override
    public void onSuccess(Bitmap resultBitmap) {

    }

    @Override
    public void onFailure(Throwable error) {

    }
}
