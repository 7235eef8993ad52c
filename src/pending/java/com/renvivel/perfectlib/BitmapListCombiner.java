/*
 * RxJava BiFunction that joins two emitted lists with a captured owner and bitmap by calling
 * PhotoMakeupInternal.combineBitmaps; its result becomes the combined emission.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.BiFunction;

import android.graphics.Bitmap;

import java.util.List;

final class BitmapListCombiner implements BiFunction
{
    private final PhotoMakeupInternal m_owner;
    private final Bitmap m_bitmap;

    private BitmapListCombiner(final PhotoMakeupInternal owner, final Bitmap bitmap)
    {
        m_owner = owner;
        m_bitmap = bitmap;
    }

    public static BiFunction create(final PhotoMakeupInternal owner, final Bitmap bitmap)
    {
        return new BitmapListCombiner(owner, bitmap);
    }

    /**
     * Argument order matters: first and second are passed to combineBitmaps in that order, after
     * the owner and the bitmap.
     */
    @Override
    public final Object apply(final Object first, final Object second) throws Exception
    {
        return PhotoMakeupInternal.combineBitmaps(m_owner, m_bitmap, (List)first, (List)second);
    }
}
