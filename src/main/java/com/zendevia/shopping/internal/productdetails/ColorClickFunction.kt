/*
 * Turns a tapped color swatch into an option selection by passing the color option's name and
 * value to the option selector of the listener's options view model.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem

internal class ColorClickFunction(private val receiver: ProductDetailsListener) : Function1<ProductColorItem, Unit> {
    override fun invoke(colorItem: ProductColorItem) {
        // A color without an image is selected too; its swatch shows the placeholder.
        run {
            // Read on each click rather than cached, so the current view model is used.
            val viewModel = receiver.optionsViewModel.value
            val optionName = colorItem.colorOption.name
            val selectedOption = colorItem.colorOption.value

            viewModel.optionSelector.select(
                optionName,
                selectedOption,
            )
        }
    }
}
