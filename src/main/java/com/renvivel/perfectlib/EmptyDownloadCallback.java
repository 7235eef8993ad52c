/*
 * No-op DownloadAndApplyCallback whose progress, failure and success methods ignore their input;
 * since it is not final, a subclass can override just the methods it needs.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class EmptyDownloadCallback
implements NailVtoApplier.DownloadAndApplyCallback
{

    @Override
    public void downloadProgress(double d)
    {
    }

    @Override
    public void onFailure(Throwable throwable)
    {
    }

    @Override
    public void onSuccess(Bitmap bitmap)
    {
    }
}
