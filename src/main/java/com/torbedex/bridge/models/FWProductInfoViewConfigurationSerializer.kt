/*
 * Holds, as private constants, the same JSON key strings that the product info view deserializer
 * reads, and declares no functions; a key renamed in either object must be renamed in the other to
 * keep one JSON shape.
 */
package com.torbedex.bridge.models

object FWProductInfoViewConfigurationSerializer {

    private const val CTA_BUTTON_KEY = "ctaButton"
    private const val TEXT_KEY = "text"
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val TEXT_COLOR_KEY = "textColor"
    private const val FONT_SIZE_KEY = "fontSize"
    private const val LINK_BUTTON_KEY = "linkButton"
    private const val IS_HIDDEN_KEY = "isHidden"
    private const val PRODUCT_CARD_KEY = "productCard"
    private const val CTA_BUTTON_TEXT_KEY = "ctaButtonText"
    private const val THEME_KEY = "theme"
    private const val CORNER_RADIUS_KEY = "cornerRadius"
    private const val PRICE_CONFIGURATION_KEY = "priceConfiguration"
    private const val IS_CTA_BUTTON_HIDDEN_KEY = "isCtaButtonHidden"
}
