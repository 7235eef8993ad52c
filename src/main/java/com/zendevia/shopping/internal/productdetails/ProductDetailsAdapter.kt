/*
 * Drives the product details RecyclerView. Each item's class maps to a layout id that serves as
 * the view type, and that id selects the view holder to inflate. ListAdapter with
 * ProductDetailsDiffCallback works out list changes. When a change carries a payload, the
 * three-argument onBindViewHolder updates only the changed parts, such as the header image
 * position or the title's name and prices, and otherwise rebinds the whole row. The constructor's
 * callbacks and helpers are used by the view holders through the adapter reference each one
 * receives.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsColorSelectorBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductTitleBinding
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem
import com.zendevia.shopping.internal.utils.HtmlParser

/**
 * None of these callbacks is called in this class. For example, TitleViewHolder calls
 * onPdpLinkClick and ColorSelectorViewHolder calls onColorClickListener through their adapter
 * field.
 */
internal class ProductDetailsAdapter(
    val onAttributeClickListener: ProductDetailsListener,
    val lifecycleCoroutineScope: LifecycleCoroutineScope,
    val htmlParser: HtmlParser,
    val imageLoader: ImageLoader,
    val onColorClickListener: (ProductColorItem) -> Unit,
    val onPdpLinkClick: () -> Unit,
) : ListAdapter<Identifiable, RecyclerView.ViewHolder>(ProductDetailsDiffCallback()) {

    companion object {
        const val VERSION = 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductDetailsViewHolder).bind(getItem(position))
    }

    /**
     * An empty payload list means a full rebind. Otherwise only the first payload is read, and it
     * is cast to a List. Each element is handled separately, so one update can change both the
     * name and the price of the title row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as ProductDetailsViewHolder
        if (payloads.isEmpty()) {
            holder.bind(getItem(position))
        } else {
            // Null when this row is not a title item, and the name payload then treats the link
            // button as hidden.
            val productTitle = getItem(position) as? ProductDetailsTitleItem
            (payloads.first() as List<*>)
                .forEach { productDetailsChangePayload ->
                    when {
                        holder is ProductDetailsHeaderViewHolder && productDetailsChangePayload is ImagePositionPayload -> {
                            holder.binding.imagePager.setCurrentPosition(productDetailsChangePayload.imagePosition)
                        }

                        holder is TitleViewHolder && productDetailsChangePayload is ProductNameChangePayload -> {
                            holder.bindProductName(
                                productDetailsChangePayload.productName,
                                productTitle?.isLinkButtonVisible ?: false,
                            )
                        }

                        holder is TitleViewHolder && productDetailsChangePayload is PriceChangePayload -> {
                            holder.binding.tvPrice.text = productDetailsChangePayload.price
                        }

                        holder is TitleViewHolder && productDetailsChangePayload is OriginalPriceChangePayload -> {
                            holder.binding.tvOriginalPrice.text =
                                productDetailsChangePayload.originalPrice
                        }

                        // A color selector change rebinds the whole row, as does each payload
                        // element not matched above.
                        holder is ColorSelectorViewHolder && productDetailsChangePayload is ColorSelectorPayload -> {
                            holder.bind(getItem(position))
                        }

                        else -> {
                            holder.bind(getItem(position))
                        }
                    }
                }
        }
    }

    /**
     * Layout resource ids are used as view type ids so onCreateViewHolder can switch on them
     * directly. An item of any other class throws.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ProductDetailsHeaderItem -> R.layout.fw_shopping__item_product_details_header
        is ProductDetailsTitleItem -> R.layout.fw_shopping__item_product_title
        is ColorSelectorItem -> R.layout.fw_shopping__item_product_details_color_selector
        is OptionsItem -> R.layout.fw_shopping__item_product_details_options
        is DescriptionItem -> R.layout.fw_shopping__item_product_details_description

        else -> {
            throw IllegalStateException("Unknown item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.fw_shopping__item_product_details_header -> {
                ProductDetailsHeaderViewHolder(
                    FwShoppingItemProductDetailsHeaderBinding.inflate(layoutInflater, parent, false).apply {
                        // The header takes 55% of the system display height in pixels, so 2000 px
                        // gives 1100. requestLayout applies the changed params.
                        root.layoutParams.height = (0.55f * Resources.getSystem().displayMetrics.heightPixels).toInt()
                        root.requestLayout()
                    },
                    imageLoader,
                )
            }

            R.layout.fw_shopping__item_product_title -> {
                // Holders that need callbacks get this adapter. The header holder gets only the
                // image loader.
                TitleViewHolder(this, FwShoppingItemProductTitleBinding.inflate(layoutInflater, parent, false))
            }

            R.layout.fw_shopping__item_product_details_color_selector -> {
                ColorSelectorViewHolder(
                    this,
                    FwShoppingItemProductDetailsColorSelectorBinding.inflate(layoutInflater, parent, false),
                )
            }

            R.layout.fw_shopping__item_product_details_options -> {
                OptionsViewHolder(this, FwShoppingItemProductDetailsOptionsBinding.inflate(layoutInflater, parent, false))
            }

            R.layout.fw_shopping__item_product_details_description -> {
                ProductDetailsDescriptionViewHolder(
                    this,
                    FwShoppingItemProductDetailsDescriptionBinding.inflate(layoutInflater, parent, false),
                )
            }

            else -> throw IllegalStateException("Unknown view type")
        }
    }
}
