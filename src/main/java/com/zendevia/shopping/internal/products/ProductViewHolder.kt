/*
 * Binds one product row: texts, price visibility, the key-moment marker, availability styling, the
 * icon and the click handler.
 */
package com.zendevia.shopping.internal.products

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.utility.setOnSingleClick

internal class ProductViewHolder(
    private val adapter: ProductAdapter,
    private val binding: FwShoppingItemProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProductListItem) = with(binding) {
        tvTitle.text = item.productName
        tvSubTitle.text = item.productPrice

        tvSubTitle.isVisible = !item.hidePrice

        keyMoment.init(item.theme == ShoppingTheme.DARK)
        keyMoment.isVisible = item.hasKeyMoment
        // The listener is replaced on every bind. A null callback makes the click do nothing.
        keyMoment.setOnClickListener { item.onKeyMomentClicked?.invoke() }

        val isAvail = item.product.isAvailable

        // The product's own isAvailable flag decides the greyed styling and the overlay.
        ProductAdapter.applyAvailability(
            adapter = adapter,
            binding = this,
            available = isAvail,
            textColorRes = item.textColor
        )

        val iconUrl = item.iconUrl
        // Without a URL the placeholder is set directly. With a URL the loader shows the same
        // placeholder while loading and on error.
        if (iconUrl != null) {
            adapter.imageLoader.load(
                imageUrl = iconUrl,
                imageView = binding.ivProductIcon,
                imageLoaderConfig = ImageLoaderConfig.Builder()
                    .placeholder(R.drawable.fw_shopping__product_placeholder)
                    .error(R.drawable.fw_shopping__product_placeholder)
                    .build()
            )
        } else {
            binding.ivProductIcon.setImageResource(R.drawable.fw_shopping__product_placeholder)
        }

        // isAvail is captured at bind time, so clicks on unavailable products are ignored, and
        // only available products reach the listener.
        binding.root.setOnSingleClick {
            if (isAvail) adapter.onProductClickListener.bind(item.product)
        }
    }
}
