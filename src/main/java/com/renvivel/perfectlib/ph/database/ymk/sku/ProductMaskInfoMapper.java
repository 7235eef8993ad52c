/*
 * RxJava mapping function that turns one network product entry into a ProductMaskInfo. It copies
 * the entry's GUID and last-modified time and stamps each result with the feature type fixed at
 * creation. ProductMaskInfo.fromNetworkInfos applies it to each product in the list.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import io.reactivex.functions.Function;

final class ProductMaskInfoMapper implements Function<ProductListResponse.Product, ProductMaskInfo>
{
    private final String featureType;

    private ProductMaskInfoMapper(String featureType)
    {
        this.featureType = featureType;
    }

    public static Function<ProductListResponse.Product, ProductMaskInfo> create(String featureType)
    {
        return new ProductMaskInfoMapper(featureType);
    }

    @Override
    public ProductMaskInfo apply(ProductListResponse.Product infoResult)
    {
        return new ProductMaskInfo.ProductMaskInfoBuilder()
                .setProductGuid(infoResult.getGuid())
                .setLastModified(infoResult.getLastModified())
                .setFeatureType(featureType)
                .build();
    }
}
