/*
 * RxJava flatMap function that expands one network SKU detail result into a stream of
 * ProductMaskDetail objects, one for each SKU GUID in the result's detail. Each object is built by
 * a ProductMaskDetailFactory bound to that result and to the feature type given at creation.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;
import io.reactivex.functions.Function;

import io.reactivex.Observable;

final class SkuDetailMapper implements Function<SkuDetailTask.SkuDetailResult, Observable<ProductMaskDetail>>
{
    private final String featureType;

    private SkuDetailMapper(String featureType)
    {
        this.featureType = featureType;
    }

    public static Function<SkuDetailTask.SkuDetailResult, Observable<ProductMaskDetail>> create(String featureType)
    {
        return new SkuDetailMapper(featureType);
    }

    @Override
    public Observable<ProductMaskDetail> apply(SkuDetailTask.SkuDetailResult skuDetailResult)
    {
        return Observable
                .fromIterable(skuDetailResult.getDetail().getSkuGuids())
                .map(ProductMaskDetailFactory.create(skuDetailResult, featureType));
    }
}
