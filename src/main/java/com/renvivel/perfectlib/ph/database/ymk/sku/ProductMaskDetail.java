/*
 * Immutable record that ties a product GUID to one of its SKU GUIDs, together with a last-modified
 * stamp and a feature type. The constructor is private, so instances come only from
 * ProductMaskDetailBuilder.build, which checks that the three string fields are non-empty.
 * fromNetworkDetails flattens network SKU detail results into one record per SKU GUID, and
 * ProductMaskDetailDao stores and reads these records as table rows.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import static com.google.common.base.Preconditions.checkArgument;

import android.text.TextUtils;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;

public class ProductMaskDetail
{
    private final String productGuid;
    private final String skuGuid;
    private final long lastModified;
    private final String featureType;

    private ProductMaskDetail(ProductMaskDetailBuilder builder)
    {
        // The builder defaults these fields to empty strings, so a builder that skipped any of
        // these setters fails here with IllegalArgumentException. lastModified is not checked and
        // stays -1 if it was never set.
        checkArgument(!TextUtils.isEmpty(builder.productGuid), "productGuid can't be empty");
        checkArgument(!TextUtils.isEmpty(builder.skuGuid), "skuGuid can't be empty");
        checkArgument(!TextUtils.isEmpty(builder.featureType), "featureType can't be empty");
        productGuid = builder.productGuid;
        skuGuid = builder.skuGuid;
        lastModified = builder.lastModified;
        featureType = builder.featureType;
    }

    /**
     * SkuDetailMapper expands each result into one detail per SKU GUID, and blockingGet waits for
     * the whole list, so the call is synchronous. Example: two results holding 3 and 2 SKU GUIDs
     * give 5 details, and an empty input list gives an empty list.
     */
    public static List<ProductMaskDetail> fromNetworkDetails(List<SkuDetailTask.SkuDetailResult> results, String featureType)
    {
        return Observable
                .fromIterable(results)
                .flatMap(SkuDetailMapper.create(featureType))
                .toList().blockingGet();
    }

    public final String getProductGuid()
    {
        return productGuid;
    }

    public final String getSkuGuid()
    {
        return skuGuid;
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    public final String getFeatureType()
    {
        return featureType;
    }

    public static final class ProductMaskDetailBuilder
    {
        private String productGuid = "";
        private String skuGuid = "";
        private long lastModified = -1;
        private String featureType = "";

        public final ProductMaskDetailBuilder setLastModified(long lastModified)
        {
            this.lastModified = lastModified;
            return this;
        }

        public final ProductMaskDetailBuilder setProductGuid(String productGuid)
        {
            this.productGuid = Objects.requireNonNull(productGuid);
            return this;
        }

        public final ProductMaskDetail build()
        {
            return new ProductMaskDetail(this);
        }

        public final ProductMaskDetailBuilder setSkuGuid(String skuGuid)
        {
            // Null is rejected here. An empty string is accepted at this point and only fails
            // later in build.
            this.skuGuid = Objects.requireNonNull(skuGuid);
            return this;
        }

        public final ProductMaskDetailBuilder setFeatureType(String featureType)
        {
            this.featureType = Objects.requireNonNull(featureType);
            return this;
        }
    }
}
