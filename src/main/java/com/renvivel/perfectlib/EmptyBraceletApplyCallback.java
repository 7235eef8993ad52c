/*
 * A bracelet apply callback that ignores both result bitmaps and failures.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class EmptyBraceletApplyCallback implements BraceletVtoApplier.ApplyCallback {

    @Override
    public void onSuccess(Bitmap result) {
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
