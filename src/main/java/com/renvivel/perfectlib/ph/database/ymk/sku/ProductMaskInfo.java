/*
 * Immutable record of a product GUID, its last-modified stamp and a feature type. It is the
 * product-level counterpart of ProductMaskDetail and has no SKU GUID. It can only be built through
 * ProductMaskInfoBuilder. fromNetworkInfos maps a network product list to one record per product,
 * and ProductMaskInfoDao stores these records.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import static com.google.common.base.Preconditions.checkArgument;

import android.text.TextUtils;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;

public final class ProductMaskInfo
{
    private final String productGuid;
    private final long lastModified;
    private final String featureType;

    private ProductMaskInfo(ProductMaskInfoBuilder builder)
    {
        // The builder defaults make a missing product GUID or feature type fail here with
        // IllegalArgumentException. lastModified keeps its -1 default if it was never set.
        checkArgument(!TextUtils.isEmpty(builder.productGuid), "productGuid can't be empty");
        checkArgument(!TextUtils.isEmpty(builder.featureType), "featureType can't be empty");
        productGuid = builder.productGuid;
        lastModified = builder.lastModified;
        featureType = builder.featureType;
    }

    /**
     * map produces exactly one info per product, in input order, and blockingGet makes the call
     * synchronous. An empty product list yields an empty result.
     */
    public static List<ProductMaskInfo> fromNetworkInfos(List<ProductListResponse.Product> results, String featureType)
    {
        return Observable
                .fromIterable(results)
                .map(ProductMaskInfoMapper.create(featureType))
                .toList().blockingGet();
    }

    public final String getProductGuid()
    {
        return productGuid;
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    public final String getFeatureType()
    {
        return featureType;
    }

    public static final class ProductMaskInfoBuilder
    {
        private String productGuid = "";
        private long lastModified = -1;
        private String featureType = "";

        public final ProductMaskInfoBuilder setLastModified(long lastModified)
        {
            this.lastModified = lastModified;
            return this;
        }

        public final ProductMaskInfoBuilder setProductGuid(String productGuid)
        {
            // Null is rejected here. An empty string is accepted at this point and only fails
            // later in build.
            this.productGuid = Objects.requireNonNull(productGuid);
            return this;
        }

        public final ProductMaskInfo build()
        {
            return new ProductMaskInfo(this);
        }

        public final ProductMaskInfoBuilder setFeatureType(String featureType)
        {
            this.featureType = Objects.requireNonNull(featureType);
            return this;
        }
    }
}
