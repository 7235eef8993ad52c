package com.zendevia.sdk.internal

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.useragent.UserAgentConfigProvider

/**
 * This [UserAgentConfigProvider] takes its [productName] and [productVersion] from the given [ProductInfoProvider].
 */
internal class ProductUserAgentConfig(
    productInfoProvider: ProductInfoProvider
) : UserAgentConfigProvider {

    /**
     * Both values are copied once at construction, so later changes in the provider are not seen.
     */
    override val productName: String = productInfoProvider.productName

    override val productVersion: String = productInfoProvider.productVersion

}
