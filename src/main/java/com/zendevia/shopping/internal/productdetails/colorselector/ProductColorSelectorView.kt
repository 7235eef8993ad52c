/*
 * A custom view showing a color label, the current color name and a horizontal list of swatches.
 * It opens its own DI scope through ColorSelectorScopeSetup, from which the image loader is
 * injected. The swatch adapter is created lazily but is first used during construction. Each
 * bindState call pushes in the label colors, the name, the click callback and the swatch list,
 * which the adapter then diffs.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.functions.inject
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingProductColorSelectorViewBinding
import com.zendevia.shopping.internal.productdetails.ColorSelectorClickLambda

public class ProductColorSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ViewScopeComponent {
    override val view: View = this
    override val scope: DiScope = com.zendevia.di.functions.scope(ColorSelectorScopeSetup)

    private var onColorClickListener: ((ProductColorItem) -> Unit)? = null
    private val binding =
        FwShoppingProductColorSelectorViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is resolved on first access, which happens inside the adapter lazy below when init
     * attaches the adapter.
     */
    private val imageLoaderLazy = inject<ImageLoader>()

    private val imageLoader: ImageLoader by imageLoaderLazy

    private val colorSelectorAdapterLazy = lazy {
        // The lambda reads the listener field at click time, so later bindState calls swap the
        // callback without recreating the adapter. Before the first bindState, clicks do nothing.
        ColorSelectorAdapter(imageLoader) { item -> onColorClickListener?.invoke(item) }
    }
    private val colorSelectorAdapter: ColorSelectorAdapter by colorSelectorAdapterLazy

    /**
     * This block must stay after the property declarations above. Kotlin runs initializers in
     * order, and this block reads binding and forces both lazies.
     */
    init {
        binding.rvColorImages.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvColorImages.adapter = colorSelectorAdapter
    }

    internal fun bindState(
        state: ColorSelectorState,
        onColorClickListener: ColorSelectorClickLambda,
    ) {
        binding.root.context.also { context ->
            binding.tvColorLabel.setTextColor(ContextCompat.getColor(context, state.labelTextColor))
            binding.tvColorValue.text = state.colorName
            binding.tvColorValue.setTextColor(ContextCompat.getColor(context, state.valueTextColor))
        }
        this.onColorClickListener = onColorClickListener
        // ListAdapter diffs the new list against the current one. Submitting the same list
        // instance again is ignored.
        colorSelectorAdapter.submitList(state.colorItems)
    }
}
