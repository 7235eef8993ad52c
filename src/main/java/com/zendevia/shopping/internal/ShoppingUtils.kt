/*
 * Helpers that turn products and shopping state into attribute lists, formatted prices, theme
 * colors and tracking product payloads. formatPriceRange builds on formatPrice, and the two
 * payload builders fill the same tracking fields, one from the current selection and one from the
 * product alone.
 */
package com.zendevia.shopping.internal

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ShoppingState
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * For each attribute name, collects the distinct values found across units, in unit order, and
 * pre-selects the value from the first unit whose options all name a known attribute with a
 * non-empty value; e.g. units {color=red,size=S} and {color=blue,size=M} give color {red,blue}
 * with red selected and size {S,M} with S selected.
 */
internal fun Product.toProductAttributes(): ArrayList<ProductAttribute> {
    // First unit whose every option matches a known attribute and has a value
    val productUnitOptions = units.firstOrNull { unit ->
        val names = attributeNames
        // A unit with no options passes all, so it can be the one picked.
        unit.options.all { option ->
            names.any { name ->
                name == option.name && option.value.isNotEmpty()
            }
        }
    }
    val productAttributes = arrayListOf<ProductAttribute>()

    attributeNames.forEach { name ->
        val options = mutableSetOf<String>()
        units.forEach { unit ->
            unit.options.firstOrNull { it.name == name }?.let { option ->
                options.add(option.value)
            }
        }
        val productUnitOption = productUnitOptions?.options?.firstOrNull {
            name == it.name
        }
        val selected = productUnitOption?.value
        // When no unit qualifies, or the name is missing from that unit, the attribute starts
        // unselected in category OTHER.
        val group = productUnitOption?.category ?: ProductUnitOption.CATEGORY.OTHER
        productAttributes.add(
            ProductAttribute(name, options, group, selected)
        )
    }

    return productAttributes
}

internal fun formatPrice(v: Money?, locale: Locale, default: String): String {
    if (v == null) {
        return default
    }
    // Currency.getInstance throws IllegalArgumentException for a code it does not know.
    val currency = Currency.getInstance(v.currencyCode.name)
    val currencyFormat = NumberFormat.getCurrencyInstance(locale)
    // The locale decides layout and separators, but the symbol comes from the money's own
    // currency; the symbols object is assigned back because DecimalFormat hands out a copy. For
    // example, 12.5 EUR in Locale.US gives €12.50.
    val symbol = currency.getSymbol(locale)
    (currencyFormat as DecimalFormat).decimalFormatSymbols =
        currencyFormat.decimalFormatSymbols.apply {
            currencySymbol = symbol
        }
    return currencyFormat.format(v.amount)
}

internal fun ShoppingTheme.getThemeTextColorRes(): Int {
    // Any theme other than DARK gets the grey selector.
    return if (this == ShoppingTheme.DARK) {
        R.color.fw_shopping__white_text_selector
    } else {
        R.color.fw_shopping__grey_text_selector
    }
}

/**
 * When both are null the result is null; when the two are equal under Money's equals, it is one
 * price; when they differ, it is "from - to", e.g. $10.00 - $20.00.
 */
internal fun formatPriceRange(locale: Locale, from: Money?, to: Money?): String? {
    if (from == null && to == null) {
        return null
    }
    var priceRange: String? = null
    if (from != null) {
        priceRange = formatPrice(from, locale, "")
    }
    // With from null and to set, the result is the to price alone.
    if (from != to) {
        priceRange = priceRange?.let { "$it - " }.orEmpty() + formatPrice(to, locale, "")
    }
    return priceRange
}

internal fun ImageView.setTintColor(@ColorRes colorRes: Int) {
    imageTintList = ContextCompat.getColorStateList(context, colorRes)
}

/**
 * Unit fields come from findSelectedUnit; with no unit they fall back to an empty id and URL and
 * an amount of 0.0. Variant keys and values are lowercased, so Color=Red becomes color to red, and
 * a later attribute whose name lowercases the same replaces an earlier one. Quantity is always
 * one.
 */
internal fun ShoppingState.toProductPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
    val selectedProductUnit = findSelectedUnit()
    val productId = currentProduct.internalId
    val productName = currentProduct.name
    val unitId = selectedProductUnit?.internalId ?: ""
    val unitPrice = selectedProductUnit?.price?.amount ?: 0.00
    val productUrl = selectedProductUnit?.url ?: ""
    val currencyCode = currentProduct.currency
    val selectedAttributes = currentUserSelection.associate {
        it.name.lowercase() to it.selectedOption?.lowercase().orEmpty()
    }
    return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
        productId = productId,
        productName = productName,
        unitId = unitId,
        unitUrl = productUrl,
        unitAmount = unitPrice,
        currencyCode = currencyCode,
        quantity = "1",
        variantOptions = selectedAttributes,
        businessStoreId = currentProduct.businessStore.id
    )
}

/**
 * Builds the same payload from the product alone, with the unit fields blank, the amount zero and
 * no variant options.
 */
internal fun Product.toDefaultProductPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
    return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
        productId = internalId,
        productName = name,
        unitId = "",
        unitUrl = "",
        unitAmount = 0.00,
        currencyCode = currency,
        quantity = "1",
        variantOptions = emptyMap(),
        businessStoreId = businessStore.id
    )
}
