/*
 * Supplies fixed product identification strings: a name, a track version, and a product version
 * taken from the BuildConfig SDK constant.
 */
package com.zendevia.common.productinfo.internal;

import com.zendevia.common.BuildConfig;
import com.zendevia.common.productinfo.ProductInfoProvider;

public final class ProductInfoProviderImpl implements ProductInfoProvider {
    @Override // com.zendevia.common.productinfo.ProductInfoProvider
    public final String getProductName() {
        return "embed.android.sdk";
    }

    @Override // com.zendevia.common.productinfo.ProductInfoProvider
    public final String getProductTrackVersion() {
        return "v3.0.0";
    }

    @Override // com.zendevia.common.productinfo.ProductInfoProvider
    public final String getProductVersion() {
        // This is a compile-time constant, so its value is inlined into this class when it is
        // built.
        return BuildConfig.FIREWORK_SDK_VERSION;
    }
}
