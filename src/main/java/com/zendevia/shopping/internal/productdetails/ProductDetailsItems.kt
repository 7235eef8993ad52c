package com.zendevia.shopping.internal.productdetails

import androidx.annotation.ColorRes
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.productdetails.colorselector.ColorSelectorState
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem

/** A tap on a colour swatch. */
internal typealias ColorSelectorClickLambda = (ProductColorItem) -> Unit

/** The colour attribute's row: its swatches, under a divider. */
internal data class ColorSelectorItem(
    override val id: String,
    val attribute: ProductAttribute,
    @ColorRes val dividerColor: Int,
    val colorOptions: ColorSelectorState,
) : Identifiable

/**
 * Another attribute's row: its name, the chosen value and whether the choices pick no available
 * unit; a tap opens the attribute's options.
 */
internal data class OptionsItem(
    override val id: String,
    val attribute: ProductAttribute,
    val title: String,
    val subtitle: String,
    val theme: ThemeColors,
    val isUnavailable: Boolean,
) : Identifiable

/** The description row. */
internal data class DescriptionItem(
    override val id: String,
    val subtitle: String?,
    @ColorRes val titleColor: Int,
    @ColorRes val subtitleColor: Int,
) : Identifiable

/** The header's picture moved to another position (a colour chosen). */
internal class ImagePositionPayload(position: Int) {
    val imagePosition = position
}

/** The colour choice changed: the colour row is bound again. */
internal object ColorSelectorPayload
