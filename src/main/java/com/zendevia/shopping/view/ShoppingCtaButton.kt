/*
 * Renders a call-to-action button from a UiState by toggling a loader and a dim overlay, choosing
 * a localized label and setting whether the inner button is enabled. Clicks on the inner button go
 * through setOnSingleClick to whatever listener was last passed to setOnClickListener on this
 * outer view. The UiState companion builds the loading, enabled and disabled states.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.shopping.R as ShoppingR
import com.zendevia.shopping.ShoppingCtaButtonOptions.Text
import com.zendevia.shopping.databinding.FwShoppingBtnCtaButtonBinding
import com.zendevia.utility.setOnSingleClick

internal class ShoppingCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = FwShoppingBtnCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Held here because the inner button's click handler forwards to it, while the super call
     * registers the same listener on the frame itself.
     */
    private var clickListener: OnClickListener? = null

    fun bind(state: UiState) {
        binding.loader.isVisible = state.isLoaderVisible
        binding.dimOverlay.isVisible = state.isDimOverlayVisible
        binding.button.text = when (state.text) {
            Text.ADD_TO_CART -> context.getString(ShoppingR.string.fw_shopping__add_to_cart)
            Text.SHOP_NOW -> context.getString(ShoppingR.string.fw_shopping__shop_now)
            // NONE gives an empty label, which the loading state uses so that only the loader
            // shows.
            Text.NONE -> ""
        }
        binding.button.isEnabled = state.isClickAllowed
        binding.loader.setIndeterminateProgressColor(state.loaderColor)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The handler set in init reads this field at click time, so the listener can be set or
        // replaced after construction.
        this.clickListener = l
    }

    init {
        // With no listener set, the click does nothing.
        binding.button.setOnSingleClick { clickListener?.onClick(it) }
    }

    /**
     * loaderColor has no default, so every state, including those from the factories, must supply
     * it.
     */
    data class UiState constructor(
        val text: Text = Text.ADD_TO_CART,
        val isLoaderVisible: Boolean = false,
        val isDimOverlayVisible: Boolean = false,
        val isClickAllowed: Boolean = false,
        val loaderColor: Int
    ) {
        companion object {
            /**
             * isDimOverlayVisible keeps its default of false here, so loading shows the loader
             * without dimming.
             */
            fun loading(loaderColor: Int) = UiState(
                text = Text.NONE,
                isLoaderVisible = true,
                isClickAllowed = false,
                loaderColor = loaderColor
            )

            fun enabled(text: Text, loaderColor: Int) = UiState(
                text = text,
                isLoaderVisible = false,
                isDimOverlayVisible = false,
                isClickAllowed = true,
                loaderColor = loaderColor
            )

            fun disabled(text: Text, loaderColor: Int) = UiState(
                text = text,
                isLoaderVisible = false,
                isDimOverlayVisible = true,
                isClickAllowed = false,
                loaderColor = loaderColor
            )
        }
    }
}
