/*
 * Ring apply callback whose success and failure handlers both do nothing, so it can stand wherever
 * a callback is required.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class NoOpRingApplyCallback implements RingVtoApplier.ApplyCallback
{
    @Override
    public void onSuccess(Bitmap bitmap)
    {
        // no operation
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        // no operation
    }
}
