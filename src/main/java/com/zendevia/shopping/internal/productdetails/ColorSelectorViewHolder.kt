/*
 * Binds a color selector row by coloring the divider from the item's color resource and passing
 * the item's color options to the selector view, which sends each tap to the adapter's color click
 * callback.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.content.ContextCompat
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsColorSelectorBinding

internal class ColorSelectorViewHolder(
    val adapter: ProductDetailsAdapter,
    val binding: FwShoppingItemProductDetailsColorSelectorBinding
) : ProductDetailsViewHolder(binding.root) {

    override fun bind(item: Identifiable) {
        val context = binding.root.context
        // Any other item type throws ClassCastException here.
        item as ColorSelectorItem
        binding.divider.setBackgroundColor(
            ContextCompat.getColor(
                context,
                item.dividerColor
            )
        )
        binding.colorSelector.bindState(
            item.colorOptions,
        ) { adapter.onColorClickListener(it) }
    }
}
