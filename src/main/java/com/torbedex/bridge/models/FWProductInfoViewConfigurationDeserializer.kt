/*
 * Turns a JSON object describing the product info view into an FWProductInfoViewConfiguration with
 * three sections: CTA button, link button and product card, where the card also holds a nested
 * price section. deserialize is the only public function, and it hands each sub-object to a
 * private parser. Every parser returns a default-constructed section when its object is missing.
 * Inside a section, each field is read only when its key is present, so an absent key stays null
 * instead of becoming the empty string, zero or false that the opt getters would give. Enum-like
 * strings are passed to each enum's fromRawValue.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme
import org.json.JSONObject

object FWProductInfoViewConfigurationDeserializer {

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

    /**
     * Three inputs arrive here as null and yield an all-default button configuration: a null
     * object, a missing ctaButton key, or a ctaButton value that is not an object, because
     * optJSONObject returns null in each case.
     */
    private fun parseCtaButtonConfiguration(ctaButtonConfiguration: JSONObject?): FWProductInfoViewConfiguration.CtaButtonConfiguration {
        if (ctaButtonConfiguration == null) {
            return FWProductInfoViewConfiguration.CtaButtonConfiguration()
        }

        // has() is checked first because optString returns an empty string for an absent key; this
        // way {"text": "buy"} gives "buy" while {} gives null.
        val text: String? = if (ctaButtonConfiguration.has(TEXT_KEY)) {
            ctaButtonConfiguration.optString(TEXT_KEY)
        } else {
            null
        }
        val backgroundColor: String? = if (ctaButtonConfiguration.has(BACKGROUND_COLOR_KEY)) {
            ctaButtonConfiguration.optString(BACKGROUND_COLOR_KEY)
        } else {
            null
        }
        val textColor: String? = if (ctaButtonConfiguration.has(TEXT_COLOR_KEY)) {
            ctaButtonConfiguration.optString(TEXT_COLOR_KEY)
        } else {
            null
        }
        // A present but non-numeric fontSize such as "big" still yields 0 from optInt rather than
        // null, while a numeric string like "14" is coerced to 14.
        val fontSize: Int? = if (ctaButtonConfiguration.has(FONT_SIZE_KEY)) {
            ctaButtonConfiguration.optInt(FONT_SIZE_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.CtaButtonConfiguration(
            FWCtaButtonTextValue.fromRawValue(text),
            backgroundColor,
            textColor,
            fontSize
        )
    }

    /**
     * Only isHidden is read; a present value that is neither a boolean nor the string "true" or
     * "false" gives false from optBoolean.
     */
    private fun parseLinkButtonConfiguration(linkButtonConfigJson: JSONObject?): FWProductInfoViewConfiguration.LinkButtonConfiguration {
        if (linkButtonConfigJson == null) {
            return FWProductInfoViewConfiguration.LinkButtonConfiguration()
        }

        val isHidden: Boolean? = if (linkButtonConfigJson.has(IS_HIDDEN_KEY)) {
            linkButtonConfigJson.optBoolean(IS_HIDDEN_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.LinkButtonConfiguration(isHidden)
    }

    private fun parseProductCardConfiguration(productCardConfigJson: JSONObject?): FWProductInfoViewConfiguration.ProductCardConfiguration {
        if (productCardConfigJson == null) {
            return FWProductInfoViewConfiguration.ProductCardConfiguration()
        }

        val ctaButtonText: String? = if (productCardConfigJson.has(CTA_BUTTON_TEXT_KEY)) {
            productCardConfigJson.optString(CTA_BUTTON_TEXT_KEY)
        } else {
            null
        }
        val theme: String? = if (productCardConfigJson.has(THEME_KEY)) {
            productCardConfigJson.optString(THEME_KEY)
        } else {
            null
        }
        val cornerRadius: Int? = if (productCardConfigJson.has(CORNER_RADIUS_KEY)) {
            productCardConfigJson.optInt(CORNER_RADIUS_KEY)
        } else {
            null
        }
        // The price section is parsed even when absent: optJSONObject returns null, and the parser
        // then yields a default ProductCardPriceConfiguration, so priceConfiguration is never
        // null.
        val priceConfiguration = parseProductCardPriceConfiguration(productCardConfigJson.optJSONObject(
            PRICE_CONFIGURATION_KEY))
        val isCtaButtonHidden: Boolean? = if (productCardConfigJson.has(IS_CTA_BUTTON_HIDDEN_KEY)) {
            productCardConfigJson.optBoolean(IS_CTA_BUTTON_HIDDEN_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.ProductCardConfiguration(
            FWProductCardCtaButtonTextValue.fromRawValue(ctaButtonText),
            FWProductCardTheme.fromRawValue(theme),
            cornerRadius,
            priceConfiguration,
            isCtaButtonHidden
        )
    }

    /**
     * Reads IS_HIDDEN_KEY, the same key name the link button uses, but from the price sub-object.
     */
    private fun parseProductCardPriceConfiguration(productCardPriceConfigurationJson: JSONObject?): FWProductInfoViewConfiguration.ProductCardPriceConfiguration {
        if (productCardPriceConfigurationJson == null) {
            return FWProductInfoViewConfiguration.ProductCardPriceConfiguration()
        }

        val isHidden: Boolean? = if (productCardPriceConfigurationJson.has(IS_HIDDEN_KEY)) {
            productCardPriceConfigurationJson.optBoolean(IS_HIDDEN_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.ProductCardPriceConfiguration(isHidden)
    }

    /**
     * Returns null only for a null input; an empty object {} still gives a configuration whose
     * three sections are all defaults.
     */
    fun deserialize(responseJson: JSONObject?): FWProductInfoViewConfiguration? {
        if (responseJson == null) {
            return null
        }

        val ctaButtonConfig = parseCtaButtonConfiguration(responseJson.optJSONObject(CTA_BUTTON_KEY))
        val linkButtonConfig = parseLinkButtonConfiguration(responseJson.optJSONObject(LINK_BUTTON_KEY))
        val productCardConfig = parseProductCardConfiguration(responseJson.optJSONObject(PRODUCT_CARD_KEY))

        return FWProductInfoViewConfiguration(ctaButtonConfig, linkButtonConfig, productCardConfig)
    }
}
