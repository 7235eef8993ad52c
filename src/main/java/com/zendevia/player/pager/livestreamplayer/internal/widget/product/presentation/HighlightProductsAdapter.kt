/*
 * Binds HighlightProductItem entries to inflated card views, and DiffUtil decides which rows
 * change when a new list is submitted.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.product.getMainProductImage
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemHighlightedProductBinding

/** The highlighted products' cards: picture (if any) and name; a tap goes to the item's click. */
internal class HighlightProductsAdapter(
    private val imageLoader: ImageLoader,
) : ListAdapter<HighlightProductItem, HighlightProductsAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(FwLivestreamPlayerItemHighlightedProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.tvProductName.text = item.product.name
        // Clears the old picture first because holders are recycled; without this, a product with
        // no main image would show the last bound product's picture.
        holder.binding.ivProduct.setImageDrawable(null)
        item.product.getMainProductImage()?.url?.let { imageLoader.load(imageUrl = it, imageView = holder.binding.ivProduct) }
        // The listener is set again on each bind, so a recycled row calls the click of the item
        // now in it.
        holder.binding.root.setOnClickListener { item.onClick() }
    }

    class ViewHolder(val binding: FwLivestreamPlayerItemHighlightedProductBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<HighlightProductItem>() {
        /**
         * Rows match by internalId, so a product keeps its row when its other fields change.
         */
        override fun areItemsTheSame(oldItem: HighlightProductItem, newItem: HighlightProductItem) =
            oldItem.product.internalId == newItem.product.internalId

        /**
         * Uses HighlightProductItem's equals, which compares only the product, so a new onClick
         * lambda alone does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: HighlightProductItem, newItem: HighlightProductItem) = oldItem == newItem
    }
}
