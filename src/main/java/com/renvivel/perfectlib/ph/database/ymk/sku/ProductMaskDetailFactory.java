/*
 * RxJava mapping function that turns one SKU GUID into a ProductMaskDetail. The product GUID and
 * last-modified time come from the SkuDetailResult the function was created with, and the feature
 * type is the one fixed at creation. SkuDetailMapper creates one of these per result and applies
 * it to each of that result's SKU GUIDs.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;
import io.reactivex.functions.Function;

final class ProductMaskDetailFactory implements Function<String, ProductMaskDetail>
{
    private final SkuDetailTask.SkuDetailResult result;
    private final String featureType;

    private ProductMaskDetailFactory(SkuDetailTask.SkuDetailResult result, String featureType)
    {
        this.result = result;
        this.featureType = featureType;
    }

    public static Function<String, ProductMaskDetail> create(SkuDetailTask.SkuDetailResult result, String featureType)
    {
        return new ProductMaskDetailFactory(result, featureType);
    }

    @Override
    public ProductMaskDetail apply(String skuGuid)
    {
        return new ProductMaskDetail.ProductMaskDetailBuilder()
                .setProductGuid(result.getProductGuid())
                .setSkuGuid(skuGuid)
                .setLastModified(result.getLastModified())
                .setFeatureType(featureType)
                .build();
    }
}
