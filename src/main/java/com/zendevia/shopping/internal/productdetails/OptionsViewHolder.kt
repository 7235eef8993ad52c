/*
 * Binds an options row. The title, subtitle, arrow tint and both dividers take their colors from
 * the item's theme, and the unavailable label shows only when the item is flagged. A click
 * anywhere on the row goes to an AttributeClickListener built from the adapter and this item.
 */
package com.zendevia.shopping.internal.productdetails

import android.view.View
import androidx.core.content.ContextCompat
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.shopping.internal.setTintColor
import com.zendevia.utility.setOnSingleClick

internal class OptionsViewHolder(
    val adapter: ProductDetailsAdapter,
    val binding: FwShoppingItemProductDetailsOptionsBinding,
) : ProductDetailsViewHolder(binding.root) {

    override fun bind(item: Identifiable) {
        // The adapter creates this holder only for the options layout, which it picks only for
        // OptionsItem, so this cast matches the items it receives.
        item as OptionsItem
        val context = binding.root.context
        with(binding) {
            tvTitle.text = item.title
            tvTitle.setTextColor(ContextCompat.getColor(context, item.theme.textColor))
            tvSubTitle.text = item.subtitle
            tvSubTitle.setTextColor(ContextCompat.getColor(context, item.theme.textColor))
            ivArrowRight.setTintColor(item.theme.arrowsColor)
            dividerBottom.setBackgroundColor(ContextCompat.getColor(context, item.theme.dividerColor))
            dividerTop.setBackgroundColor(ContextCompat.getColor(context, item.theme.dividerColor))
            tvUnavailable.visibility =
                if (item.isUnavailable) View.VISIBLE else View.GONE
            root.setOnSingleClick(AttributeClickListener(adapter, item))
        }
    }
}
