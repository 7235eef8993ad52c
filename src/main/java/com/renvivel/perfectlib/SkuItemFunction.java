/*
 * Binds a SKU database, an image source and a cancelable download task, then for each Sku passed
 * to apply returns SkuErrorHandler.downloadIfModified with those three and that Sku. The captured
 * values are final and shared by every apply call, so one instance serves a whole stream of SKUs
 * against the same database, image source and task.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

final class SkuItemFunction implements Function
{

    private SkuItemFunction(SkuEntity skuentity, Configuration.ImageSource imagesource, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable)
    {
        skuDatabase = skuentity;
        imageSource = imagesource;
        context = downloadtaskcancelable;
    }

    public static Function create(SkuEntity skuentity, Configuration.ImageSource imagesource, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable)
    {
        return new SkuItemFunction(skuentity, imagesource, downloadtaskcancelable);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return SkuErrorHandler.downloadIfModified(skuDatabase, imageSource, context, (Sku)obj);
    }

    private final SkuEntity skuDatabase;
    private final Configuration.ImageSource imageSource;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable context;
}
