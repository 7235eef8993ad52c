/*
 * An immutable model of one color swatch: the option, its optional image, its selection and
 * availability flags, and the drawables for the active theme. Data-class equality covers every
 * field and serves as the content check in ColorItemDiffCallback.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnitOption

internal data class ProductColorItem(
    val colorOption: ProductUnitOption,
    val image: ProductImage?,
    val isSelected: Boolean,
    val isAvailable: Boolean,
    val themedResources: ColorSelectorDrawables,
) {

    companion object {
        @JvmField
        val darkThemeResources = DarkThemeColorSelectorDrawables()

        @JvmField
        val lightThemeResources = LightThemeColorSelectorDrawables()
    }
}
