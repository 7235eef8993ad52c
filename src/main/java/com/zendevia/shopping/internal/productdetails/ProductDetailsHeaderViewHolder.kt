/*
 * Binds the header row. It sets up the key-moment view from the theme and the item's flags, then
 * rebuilds the image pager. Each bind creates a new ImagePagerAdapter and fills it with the images
 * whose URLs are not blank. The page indicator shows only when there is more than one image, and
 * the page-change listener is swapped so that one listener stays registered.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.view.isVisible
import com.zendevia.common.product.ProductImage
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerAdapter
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerItem
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerPageListener
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerView

internal class ProductDetailsHeaderViewHolder(
    val binding: FwShoppingItemProductDetailsHeaderBinding,
    private val imageLoader: ImageLoader
) : ProductDetailsViewHolder(binding.root) {

    /**
     * Holds the listener registered by the last bind so that the next bind can unregister it
     * before adding a new one.
     */
    private var pageCallback: ImagePagerPageListener? = null

    override fun bind(item: Identifiable) {
        val castedItem = item as ProductDetailsHeaderItem

        binding.keyMoment.init(castedItem.theme == ShoppingTheme.DARK)
        binding.keyMoment.isVisible = castedItem.hasKeyMoment
        // Clicks invoke the callback of the item from this bind; a null callback is skipped.
        binding.keyMoment.setOnClickListener { (item as ProductDetailsHeaderItem).onKeyMomentClicked?.invoke() }

        binding.imagePager.setImages(imageLoader, castedItem.productImages)
    }

    private fun ImagePagerView.setImages(
        imageLoader: ImageLoader,
        images: List<ProductImage>
    ) {
        val adapter = ImagePagerAdapter(imageLoader)

        this.binding.rvImagePager.adapter = adapter

        val items = images.filter { it.url.isNotBlank() }.map { productImage -> ImagePagerItem(productImage.url) }
        adapter.setItems(items)

        // Example: three images, one of them with a blank URL, give two items and an indicator of
        // "1/2".
        if (items.size > 1) {
            this.binding.tvPageIndicator.text = "1/${items.size}"
            this.binding.tvPageIndicator.isVisible = true
        } else {
            this.binding.tvPageIndicator.isVisible = false
        }

        // Without unregistering first, the listeners of earlier binds would stay on the pager
        // along with their old adapters.
        pageCallback?.let { this.binding.rvImagePager.unregisterOnPageChangeCallback(it) }
        pageCallback = ImagePagerPageListener(this, adapter).also { this.binding.rvImagePager.registerOnPageChangeCallback(it) }
    }
}
