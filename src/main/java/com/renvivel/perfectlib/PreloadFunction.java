/*
 * RxJava mapping step tied to one ContentPreloader. Each emitted Sku is passed with that preloader
 * to ContentPreloader.preloadSku, and the return value becomes the mapped item.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class PreloadFunction
implements Function
{

    private final ContentPreloader preloader;

    private PreloadFunction(ContentPreloader contentPreloader)
    {
        this.preloader = contentPreloader;
    }

    public static Function create(ContentPreloader contentPreloader)
    {
        return new PreloadFunction(contentPreloader);
    }

    @Override
    public final Object apply(Object sku)
    throws Exception
    {
        return ContentPreloader.preloadSku(this.preloader, (Sku) sku);
    }
}
