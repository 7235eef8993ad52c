/*
 * Describes optional settings for a product info view, grouped into nested CTA button, link button
 * and product card types. Every field defaults to null, so callers set only the values they want
 * to change.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme

data class FWProductInfoViewConfiguration(
    val ctaButton: CtaButtonConfiguration? = null,
    val linkButton: LinkButtonConfiguration? = null,
    val productCard: ProductCardConfiguration? = null,
) {
    data class CtaButtonConfiguration(
        val text: FWCtaButtonTextValue? = null,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val fontSize: Int? = null,
    )

    data class LinkButtonConfiguration(
        val isHidden: Boolean? = null,
    )

    /**
     * Price options sit one level deeper, so hiding the price takes a
     * ProductCardPriceConfiguration rather than a flag on this class.
     */
    data class ProductCardConfiguration(
        val ctaButtonText: FWProductCardCtaButtonTextValue? = null,
        val theme: FWProductCardTheme? = null,
        val cornerRadius: Int? = null,
        val priceConfiguration: ProductCardPriceConfiguration? = null,
        val isCtaButtonHidden: Boolean? = null,
    )

    data class ProductCardPriceConfiguration(
        val isHidden: Boolean? = null,
    )
}
