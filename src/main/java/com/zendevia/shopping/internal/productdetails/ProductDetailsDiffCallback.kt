/*
 * Tells DiffUtil how to compare product-detail rows. Rows match by id and have equal contents when
 * they are equal. For header, title and color-selector rows it returns payloads that name only the
 * fields that changed, so the holder can update just those parts.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.recyclerview.widget.DiffUtil

internal class ProductDetailsDiffCallback : DiffUtil.ItemCallback<Identifiable>() {

    override fun areItemsTheSame(oldItem: Identifiable, newItem: Identifiable): Boolean =
        oldItem.id == newItem.id

    /**
     * Data-class equality compares every property, so in a header item a new onKeyMomentClicked
     * lambda instance alone makes the contents differ.
     */
    override fun areContentsTheSame(oldItem: Identifiable, newItem: Identifiable): Boolean =
        oldItem == newItem

    /**
     * Example: if a title item's price and original price both change, the result is
     * [PriceChangePayload, OriginalPriceChangePayload].
     */
    override fun getChangePayload(oldItem: Identifiable, newItem: Identifiable): Any? {
        val changes = mutableListOf<Any>()

        if (oldItem is ProductDetailsHeaderItem && newItem is ProductDetailsHeaderItem) {
            newItem.let {
                if (it.imagePosition != oldItem.imagePosition) {
                    changes.add(ImagePositionPayload(position = it.imagePosition))
                }
            }
        }

        if (oldItem is ProductDetailsTitleItem && newItem is ProductDetailsTitleItem) {
            newItem.let {
                if (it.productName != oldItem.productName) {
                    changes.add(ProductNameChangePayload(it.productName))
                }

                if (it.productPrice != oldItem.productPrice) {
                    changes.add(PriceChangePayload(it.productPrice))
                }

                if (it.originalPrice != oldItem.originalPrice) {
                    changes.add(OriginalPriceChangePayload(it.originalPrice))
                }
            }
        }

        if (oldItem is ColorSelectorItem && newItem is ColorSelectorItem) {
            newItem.let {
                // Only the selected option is compared, and ColorSelectorPayload carries no value.
                if (it.attribute.selectedOption != oldItem.attribute.selectedOption) {
                    changes.add(ColorSelectorPayload)
                }
            }
        }

        // Null means no partial update, so DiffUtil gives the changed row a full rebind.
        return if (changes.isEmpty()) null else changes
    }
}
