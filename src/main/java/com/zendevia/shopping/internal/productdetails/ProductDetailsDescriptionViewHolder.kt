/*
 * Binds a description row: the title and subtitle colors come from the item's color resources, the
 * raw subtitle is shown at once, and a coroutine then replaces it with the HTML parsed by the
 * adapter's htmlParser. The parser's width is set just before each parse to the full display width
 * minus twice the fw__padding_36 dimension. Only the latest bind's parse may finish, because each
 * bind cancels the job held from the one before.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zendevia.shopping.R as ShoppingResources
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import com.zendevia.uikit.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ProductDetailsDescriptionViewHolder(
    private val viewModel: ProductDetailsAdapter,
    private val binding: FwShoppingItemProductDetailsDescriptionBinding
) : ProductDetailsViewHolder(binding.root) {

    /**
     * Holds the parse job of the latest bind so that a rebind can cancel it; it is null before the
     * first bind.
     */
    private var descriptionJob: Job? = null

    override fun bind(item: Identifiable) {
        val context: Context = binding.root.context
        val resources: Resources = binding.root.context.resources

        // Throws ClassCastException if a row of another type is bound to this holder.
        val castedItem: DescriptionItem = item as DescriptionItem

        binding.tvTitle.setTextColor(
            ContextCompat.getColor(
                context,
                castedItem.titleColor
            )
        )
        // The raw text stays visible while the parse runs; a null or empty subtitle leaves the
        // text null once the coroutine finishes.
        binding.tvSubTitle.text = castedItem.subtitle
        binding.tvSubTitle.setTextColor(
            ContextCompat.getColor(
                context,
                castedItem.subtitleColor
            )
        )

        // Parsing runs in the adapter's lifecycle scope; the parse from an earlier bind is
        // cancelled so it cannot overwrite this item's text.
        descriptionJob?.cancel()
        // Width example: a 1080 px display with a 36 px padding dimension gives 1080 - 36 * 2 =
        // 1008 px. The width comes from the whole display, not from this view.
        descriptionJob = viewModel.lifecycleCoroutineScope.launch {
            binding.tvSubTitle.text = castedItem.subtitle.computeDescriptionAsChild(
                viewModel = viewModel,
                width = (
                    Resources.getSystem().displayMetrics.widthPixels -
                        (resources.getDimensionPixelSize(R.dimen.fw__padding_36) * 2)
                    ),
                defaultDrawable = ShoppingResources.drawable.fw_shopping__product_placeholder
            )
        }
    }

    // Empty or missing descriptions yield null; otherwise the HTML is parsed at the given width.
    private suspend fun String?.computeDescriptionAsChild(
        viewModel: ProductDetailsAdapter,
        width: Int,
        @DrawableRes defaultDrawable: Int
    ): CharSequence? =
        if (this != null && isNotEmpty()) {
            // Width is stored on the parser the adapter holds, so it has to be set before parse()
            // reads it.
            viewModel.htmlParser.width = width
            // Every "#000000" in the HTML becomes "#ffffff" before parsing, and defaultDrawable is
            // handed to the parser unchanged.
            viewModel.htmlParser.parse(
                replace("#000000", "#ffffff"),
                defaultDrawable
            )
        } else {
            null
        }
}
