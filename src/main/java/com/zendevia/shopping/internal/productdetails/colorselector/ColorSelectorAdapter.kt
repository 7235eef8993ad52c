/*
 * A ListAdapter for the horizontal color swatches that diffs submitted lists with
 * ColorItemDiffCallback. It exposes its image loader and click callback as internal fields, and
 * each ColorItemViewHolder reads them back during bind. Diff payloads choose between a full bind
 * and a state-only refresh.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingProductColorItemBinding

internal class ColorSelectorAdapter(
    internal val imageLoader: ImageLoader,
    internal val onColorClickListener: (ProductColorItem) -> Unit
) :
    ListAdapter<ProductColorItem, ColorItemViewHolder>(ColorItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorItemViewHolder {
        // attachToParent is false because RecyclerView attaches item views itself.
        val binding = FwShoppingProductColorItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ColorItemViewHolder(this, binding)
    }

    /**
     * This is the required abstract overload. RecyclerView dispatches binds through the payload
     * overload below, which also covers the full-bind case.
     */
    override fun onBindViewHolder(holder: ColorItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ColorItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Empty payloads mean a new item or a full change. Any payload, here the true from
        // getChangePayload, means only selection or availability changed, so the image is not
        // loaded again.
        if (payloads.isEmpty()) {
            holder.bind(getItem(position))
        } else {
            holder.applyColorState(getItem(position))
        }
    }
}
