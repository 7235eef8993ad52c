package com.zendevia.common.productinfo

/**
 * Provides details about the Firework product.
 */
interface ProductInfoProvider {
    /**
     * Product name
     */
    val productName: String

    /**
     * Product version.
     */
    val productVersion: String

    /**
     * The product version used for analytics tracking.
     */
    val productTrackVersion: String
}
