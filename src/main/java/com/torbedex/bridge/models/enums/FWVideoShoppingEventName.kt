package com.torbedex.bridge.models.enums

/** Shopping event names sent to the Dart side on the shopping module channel. */
enum class FWVideoShoppingEventName(val value: String) {
    ProductClick("productClick"),
    ClickCartIcon("clickCartIcon"),
    CustomLinkButtonClick("customLinkButtonClick"),
    CustomProductCardTap("customProductCardTap"),
    CtaButtonClick("ctaButtonClick"),
    UpdateProductDetails("updateProductDetails");
}
