/*
 * Binds the product title row: the name, the price and a struck-through original price, with both
 * prices hidden together when the item says so. If the item shows a product link, the name gets a
 * link icon after layout. The icon is appended inline if the name fits, or shown as a separate
 * fallback image if the last line is ellipsized. Clicks on the name or the fallback image call the
 * adapter's onPdpLinkClick, and bindProductName repeats only the name and link steps for partial
 * updates.
 */
package com.zendevia.shopping.internal.productdetails

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingItemProductTitleBinding

internal class TitleViewHolder(
    val adapter: ProductDetailsAdapter,
    val binding: FwShoppingItemProductTitleBinding
) : ProductDetailsViewHolder(binding.root) {
    override fun bind(item: Identifiable) {
        item as ProductDetailsTitleItem
        val context = binding.root.context

        // Product name
        with(binding.tvProductName) {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    item.mainTextColor,
                ),
            )
            text = item.productName
        }

        // Product price
        with(binding.tvPrice) {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    item.mainTextColor,
                ),
            )
            text = item.productPrice
            isVisible = !item.hidePrice
        }

        with(binding.tvOriginalPrice) {
            text = item.originalPrice
            visibility =
                if (item.hidePrice) View.GONE else View.VISIBLE
            setTextColor(ContextCompat.getColor(context, item.originalPriceTextColorRes))
            paint.isStrikeThruText = true
        }

        // PDP Link
        binding.ivProductLinkFallback.isVisible = false
        if (item.isLinkButtonVisible) {
            setUpTitle(binding.tvProductName)

            binding.ivProductLinkFallback.setOnClickListener { onFallbackClick(adapter, it) }
        }
    }

    /**
     * Must run after the text is set, because the posted check reads that text and appends to it.
     */
    fun setUpTitle(textView: TextView) {
        textView.post {
            // the layout of the text view has been computed here
            appendLinkIconIfTruncated(adapter, textView, this)
        }

        textView.setOnClickListener { onProductNameClick(adapter, it) }
    }

    /**
     * Used for name-only payloads. Colors and prices are left alone, and the link is set up again
     * because the new text has no icon span.
     */
    fun bindProductName(productName: String, isLinkButtonVisible: Boolean) {
        binding.tvProductName.text = productName
        if (isLinkButtonVisible) {
            setUpTitle(binding.tvProductName)
            binding.ivProductLinkFallback.setOnClickListener(
                ProductLinkFallbackClickListener(
                    adapter,
                ),
            )
        }
    }

    private class ProductLinkFallbackClickListener(
        private val adapter: ProductDetailsAdapter,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.onPdpLinkClick()
        }
    }

    companion object {
        /**
         * Truncation is judged only by the last line's ellipsis count. A null layout or a layout
         * with zero lines counts as not truncated, so the icon is then appended inline.
         */
        private fun appendLinkIconIfTruncated(
            adapter: ProductDetailsAdapter,
            textView: TextView,
            titleViewHolder: TitleViewHolder,
        ) {
            // Check if text is truncated
            val isTextTruncated: Boolean = textView.layout != null &&
                0 < textView.layout.lineCount &&
                0 < textView.layout.getEllipsisCount(textView.layout.lineCount - 1)

            // If text is truncated, show icon as fallback
            if (isTextTruncated) {
                // An icon appended to ellipsized text would not be seen, so the separate view is
                // shown instead.
                titleViewHolder.binding.ivProductLinkFallback.isVisible = true
            } else {
                // append icon as a drawable span
                val context = textView.context
                val linkDrawableId = R.drawable.fw_shopping__pdp_link
                val spannableText = SpannableStringBuilder(textView.text)
                // Three spaces are appended and the span covers only the last one, leaving two
                // plain spaces before the icon; for example, "Shoe" grows to length 7 and the
                // image replaces index 6.
                spannableText.append("   ")
                spannableText.setSpan(
                    ImageSpan(context, linkDrawableId, ImageSpan.ALIGN_BASELINE),
                    spannableText.length - 1,
                    spannableText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                textView.text = spannableText
            }
        }

        private fun onProductNameClick(adapter: ProductDetailsAdapter, @Suppress("UNUSED_PARAMETER") view: View) {
            adapter.onPdpLinkClick()
        }

        private fun onFallbackClick(adapter: ProductDetailsAdapter, @Suppress("UNUSED_PARAMETER") view: View) {
            adapter.onPdpLinkClick()
        }
    }
}
