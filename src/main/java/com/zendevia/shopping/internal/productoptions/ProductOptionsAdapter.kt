/*
 * Shows the values of the attribute being chosen. Its items list is replaced from outside, and the
 * collector calls notifyDataSetChanged after each change. Each bind reads the item's style colours
 * and its selected and available flags, and every tap goes to the screen.
 */
package com.zendevia.shopping.internal.productoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.shopping.databinding.FwShoppingItemOptionBinding
import com.zendevia.utility.setOnSingleClick

/**
 * The values of the attribute being chosen. A chosen value has the selected background; a value
 * that makes no available unit with the other choices is shown disabled, still tappable.
 */
internal class ProductOptionsAdapter(
    private val screen: ProductOptionsScreen,
) : RecyclerView.Adapter<ProductOptionsAdapter.ViewHolder>() {

    /**
     * Filled by ProductOptionsCollectionContinuation, which clears it, adds the new state's items
     * and notifies; the adapter never changes it itself.
     */
    val items = ArrayList<ProductOptionItem>()

    class ViewHolder(val binding: FwShoppingItemOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(FwShoppingItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.binding.root.context
        val colors = item.style.colors
        with(holder.binding.tvOption) {
            text = item.value
            // Being disabled only changes how the value looks through the colour state list; the
            // click on root below is still set.
            isEnabled = item.isAvailable
            setTextColor(ContextCompat.getColorStateList(context, colors.textColor))
            // The background shows the selected state; availability shows only through the enabled
            // text colour.
            background = ContextCompat.getDrawable(
                context,
                if (item.isSelected) colors.selectedBackgroundDrawable else colors.backgroundDrawable,
            )
        }
        // The listener is set again on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.binding.root.setOnSingleClick { screen.onOptionClicked(item) }
    }

    override fun getItemCount() = items.size
}
