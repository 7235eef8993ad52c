/*
 * Tells ListAdapter how to diff color swatches: item identity comes from the image id, content
 * from data-class equality, and a change payload only when selection or availability changed.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import androidx.recyclerview.widget.DiffUtil

internal class ColorItemDiffCallback : DiffUtil.ItemCallback<ProductColorItem>() {
    /**
     * Two items that both have a null image compare as the same item.
     */
    override fun areItemsTheSame(oldItem: ProductColorItem, newItem: ProductColorItem) =
        oldItem.image?.id == newItem.image?.id

    override fun areContentsTheSame(oldItem: ProductColorItem, newItem: ProductColorItem) =
        oldItem == newItem

    /**
     * The payload true lets the adapter refresh only the swatch's look. Null means any other
     * change, such as a new image, which needs a full rebind.
     */
    override fun getChangePayload(oldItem: ProductColorItem, newItem: ProductColorItem): Any? =
        if (oldItem.isSelected == newItem.isSelected && oldItem.isAvailable == newItem.isAvailable) {
            null
        } else {
            true
        }
}
