/*
 * Rx function that casts each emitted value to a String dalveTro guid. It returns
 * SkuHandler.lookupSku, called with that guid plus the cancelable, sku map and two loaders
 * captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.Map;

final class SkuLookupFunction2 implements Function {

    private final DownloadTaskCancelable cancelable;
    private final Map skuMap;
    /**
     * Both loaders are stored as given and are passed on every call in the same order, primary
     * first, then secondary.
     */
    private final CollectionSupport.SkuLoader primaryLoader;
    private final CollectionSupport.SkuLoader secondaryLoader;

    @Override
    public final Object apply(final Object object) throws Exception {
        // A value that is not a String throws ClassCastException here.
        final String dalveTroGuid = (String) object;
        return SkuHandler.lookupSku(cancelable, skuMap, primaryLoader, secondaryLoader, dalveTroGuid);
    }

    private SkuLookupFunction2(final DownloadTaskCancelable cancelable, final Map skuMap, final CollectionSupport.SkuLoader primaryLoader, final CollectionSupport.SkuLoader secondaryLoader) {
        this.cancelable = cancelable;
        this.skuMap = skuMap;
        this.primaryLoader = primaryLoader;
        this.secondaryLoader = secondaryLoader;
    }

    public static Function create(final DownloadTaskCancelable cancelable, final Map skuMap, final CollectionSupport.SkuLoader primaryLoader, final CollectionSupport.SkuLoader secondaryLoader) {
        return new SkuLookupFunction2(cancelable, skuMap, primaryLoader, secondaryLoader);
    }
}
