/*
 * Holds the pager's picture list and shows one full-size, centre-cropped ImageView per entry. The
 * image loader fills each page as it is bound.
 */
package com.zendevia.shopping.internal.productdetails.imagepager

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R

/** The image pager's pages: one picture each, loaded with the product placeholder. */
internal class ImagePagerAdapter(
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<ImagePagerAdapter.ViewHolder>() {

    @JvmField
    val items = ArrayList<ImagePagerItem>()

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Replaces the whole list and redraws every page; no per-item diff is made.
     */
    fun setItems(newItems: List<ImagePagerItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Each page fills the pager and crops the picture to cover it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        },
    )

    /**
     * The same placeholder shows while the picture loads and when loading fails.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        imageLoader.load(
            imageUrl = items[position].url,
            imageView = holder.imageView,
            imageLoaderConfig = ImageLoaderConfig.Builder()
                .placeholder(R.drawable.fw_shopping__product_placeholder)
                .error(R.drawable.fw_shopping__product_placeholder)
                .build(),
        )
    }

    override fun getItemCount() = items.size
}
