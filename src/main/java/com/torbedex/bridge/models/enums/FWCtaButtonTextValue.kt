package com.torbedex.bridge.models.enums

/** The label of the shopping CTA button. */
enum class FWCtaButtonTextValue(val rawValue: String) {
    ShopNow("shopNow"),
    BuyNow("buyNow"),
    AddToCart("addToCart");

    companion object {
        /** Null gives null; a value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String?): FWCtaButtonTextValue? = if (rawValue == null) null else values().first { it.rawValue == rawValue }
    }
}
