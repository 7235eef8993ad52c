/*
 * RxJava mapping step that ignores its upstream list and returns BitmapApplier.access$8900 for the
 * Bitmap captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapFunction2 implements Function
{
    private final Bitmap bitmap;

    private BitmapFunction2(final Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public static Function create(final Bitmap bitmap)
    {
        return new BitmapFunction2(bitmap);
    }

    @Override
    public final Object apply(final Object list) throws Exception
    {
        // The list argument is never read; only the arrival of an emission triggers the call.
        return BitmapApplier.access$8900(bitmap);
    }
}
