package com.zendevia.shopping.internal.productoptions

import com.zendevia.shopping.internal.ProductAttribute

/** One value of the attribute being chosen, as the options page shows it. */
internal data class ProductOptionItem(
    val attribute: ProductAttribute,
    val value: String,
    val isSelected: Boolean,
    val isAvailable: Boolean,
    val style: Style,
) {
    /** The theme's colours for a value. */
    data class Style(val colors: ThemeOptionColors)

    companion object {
        @JvmField
        val LIGHT_STYLE = Style(LightThemeOptionColors())

        @JvmField
        val DARK_STYLE = Style(DarkThemeOptionColors())
    }
}
