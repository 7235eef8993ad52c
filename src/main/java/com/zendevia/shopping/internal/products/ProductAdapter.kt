/*
 * Shows the product list. Each row is a ProductViewHolder, which uses this adapter's image loader
 * and click listener. The companion helper restyles a row according to whether its product is
 * available.
 */
package com.zendevia.shopping.internal.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.uikit.R

internal class ProductAdapter(
    val imageLoader: ImageLoader,
    val onProductClickListener: ProductsScreen
) : RecyclerView.Adapter<ProductViewHolder>() {
    /**
     * Mutable backing list that ProductListCollector clears and refills before calling
     * notifyDataSetChanged.
     */
    val items = ArrayList<ProductListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = FwShoppingItemProductBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        // The holder keeps this adapter to reach the image loader and the click listener when
        // binding.
        return ProductViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        // Unavailable products are greyed out and covered by the sold-out overlay
        fun applyAvailability(
            adapter: ProductAdapter,
            binding: FwShoppingItemProductBinding,
            available: Boolean,
            @ColorRes textColorRes: Int,
        ) {
            val context = binding.root.context

            var colorRes = textColorRes

            // Unavailable rows ignore the item's colour. For example, available=false gives grey
            // title, subtitle and sold-out text, while available=true keeps textColorRes.
            if (!available) {
                colorRes = R.color.fw__text_grey
            }
            val textColor = ContextCompat.getColor(context, colorRes)

            binding.tvTitle.setTextColor(textColor)
            binding.tvSubTitle.setTextColor(textColor)
            val soldOutOverlay = binding.soldOutOverlay

            // The overlay and the sold-out label are shown together, only for unavailable
            // products.
            val overlayVisibility = !available
            soldOutOverlay.isVisible = overlayVisibility
            binding.tvSoldOut.isVisible = overlayVisibility
            binding.tvSoldOut.setTextColor(textColor)
            // The ripple foreground is set only on available rows, and null removes it. Rebinding
            // a recycled row therefore resets it either way.
            binding.root.foreground =
                if (available) ContextCompat.getDrawable(
                    binding.root.context,
                    com.zendevia.shopping.R.drawable.fw_shopping__ripple_rounded
                ) else null
        }
    }
}
