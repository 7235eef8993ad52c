package com.zendevia.shopping.internal.productdetails.colorselector

import androidx.annotation.ColorRes

/** What the colour selector shows: "Colour:", the chosen colour's name and the swatches. */
internal data class ColorSelectorState(
    @ColorRes val labelTextColor: Int,
    val colorName: String,
    @ColorRes val valueTextColor: Int,
    val colorItems: List<ProductColorItem>,
)
