/*
 * Binds one color swatch. bind sets the click listener, loads the swatch image with the product
 * placeholder for both loading and errors, and applies the visual state. applyColorState changes
 * only the background, overlay and alpha. The adapter calls it alone for payload rebinds, so the
 * image is not reloaded. The holder reads the image loader and click callback from its owning
 * ColorSelectorAdapter.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingProductColorItemBinding

internal class ColorItemViewHolder(
    private val adapter: ColorSelectorAdapter,
    private val binding: FwShoppingProductColorItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ProductColorItem) {
        applyColorState(item)
        // The listener is reassigned on each full bind, so a recycled holder reports its current
        // item. A payload-only rebind keeps the listener from the last full bind.
        binding.root.setOnClickListener { adapter.onColorClickListener(item) }
        val productPlaceholder = R.drawable.fw_shopping__product_placeholder
        val imageLoaderConfig =
            ImageLoaderConfig.Builder().placeholder(productPlaceholder).error(productPlaceholder)
                .build()
        adapter.imageLoader.load(
            item.image?.url.orEmpty(),
            binding.ivProductColor,
            imageLoaderConfig
        )
    }

    fun applyColorState(item: ProductColorItem) {
        // Selection is checked first. A selected item that is also unavailable still gets the
        // selected drawable, full alpha and a hidden overlay.
        when {
            item.isSelected -> {
                val drawable = item.themedResources.selectedDrawable
                binding.root.context.let {
                    binding.root.background = ContextCompat.getDrawable(it, drawable)
                }
                binding.frameColorUnavailable.isVisible = false
                binding.ivProductColor.alpha = 1f
            }
            !item.isAvailable -> {
                val drawable =
                    item.themedResources.notAvailableDrawable
                // Every branch resets the background, overlay visibility and alpha, because a
                // recycled holder keeps whatever the previous item left.
                binding.root.background = null
                binding.frameColorUnavailable.background =
                    ContextCompat.getDrawable(binding.root.context, drawable)
                binding.frameColorUnavailable.isVisible = true
                // Unavailable swatches are drawn at half opacity beneath the visible overlay
                // frame.
                binding.ivProductColor.alpha = 0.5f
            }
            else -> {
                // This is the plain case of available and not selected: no border, no overlay and
                // full opacity.
                binding.root.background = null
                binding.ivProductColor.alpha = 1f
                binding.frameColorUnavailable.isVisible = false
            }
        }
    }
}
