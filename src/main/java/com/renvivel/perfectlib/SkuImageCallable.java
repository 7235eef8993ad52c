/*
 * Captures a SkuEntity, a Configuration.ImageSource and a cancelation handle. When call() runs, it
 * passes all three to ApplyEffectUtility.access$8900 and returns the result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class SkuImageCallable implements Callable {

    private final com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity skuItem;

    private final Configuration.ImageSource imageSource;

    private final DownloadTaskCancelable context;

    private SkuImageCallable(
        com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity argSkuEntity,
        Configuration.ImageSource argImageSource,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        // Construction only stores references; the image work and any exception it throws happen
        // only when call() is invoked, on the invoking thread.
        skuItem = argSkuEntity;
        imageSource = argImageSource;
        context = argDownloadTaskCancelable;
    }

    public static Callable create(
        com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity argSkuEntity,
        Configuration.ImageSource argImageSource,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        return new SkuImageCallable(argSkuEntity, argImageSource, argDownloadTaskCancelable);
    }

    @Override
    public final Object call() throws Exception {
        // Arguments go to the callee in the order create() received them. This class adds no
        // checks, so nulls reach the callee as given.
        return ApplyEffectUtility.access$8900(skuItem, imageSource, context);
    }
}
