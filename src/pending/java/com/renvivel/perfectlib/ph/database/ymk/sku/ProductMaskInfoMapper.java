package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuInfoTask;
import io.reactivex.functions.Function;

/**
 * Converts a single info result, stamping it with the featureType given at creation.
 */
final class ProductMaskInfoMapper implements Function<SkuInfoTask.SkuInfoResult, ProductMaskInfo>
{
    private final String featureType;

    private ProductMaskInfoMapper(String featureType)
    {
        this.featureType = featureType;
    }

    public static Function<SkuInfoTask.SkuInfoResult, ProductMaskInfo> create(String featureType)
    {
        return new ProductMaskInfoMapper(featureType);
    }

    @Override
    public ProductMaskInfo apply(SkuInfoTask.SkuInfoResult infoResult)
    {
        // Throws if the result's product GUID is null or empty, failing the whole mapped list.
        return new ProductMaskInfo.ProductMaskInfoBuilder()
                .setProductGuid(infoResult.getProductGuid())
                .setLastModified(infoResult.getLastModified())
                .setFeatureType(featureType)
                .build();
    }
}
