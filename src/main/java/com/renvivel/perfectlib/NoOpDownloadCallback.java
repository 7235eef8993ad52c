/*
 * Download-and-apply callback that ignores progress, success and failure alike.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class NoOpDownloadCallback implements JewelryVtoApplier.DownloadAndApplyCallback {
    NoOpDownloadCallback() {
    }

    @Override
    public void downloadProgress(double percentage) {
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onSuccess(Bitmap resultImage) {
    }
}
