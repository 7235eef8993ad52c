package com.torbedex.bridge.models.enums

/** The label of a product card's button. */
enum class FWProductCardCtaButtonTextValue(val rawValue: String) {
    ShopNow("shopNow"),
    BuyNow("buyNow");

    companion object {
        /** Null gives null; a value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String?): FWProductCardCtaButtonTextValue? = if (rawValue == null) null else values().first { it.rawValue == rawValue }
    }
}
