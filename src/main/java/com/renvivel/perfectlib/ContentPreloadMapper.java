/*
 * A single shared, stateless Guava function that casts each input to a Sku and returns
 * ContentPreloader.access$7900's result for it; input of another type fails the cast.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

final class ContentPreloadMapper implements com.google.common.base.Function
{
    private static final ContentPreloadMapper INSTANCE = new ContentPreloadMapper();

    private ContentPreloadMapper()
    {
    }

    public static com.google.common.base.Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object sku)
    {
        return ContentPreloader.access$7900((Sku) sku);
    }
}
