/*
 * Describes how product cards are styled, either as Custom, with fixed pixel sizes, spacing and a
 * supplier of custom card views, or as Default, with CTA text, visibility flags and an optional
 * corner radius.
 */
package com.zendevia.shopping

import android.content.Context

import com.zendevia.common.dpToPx
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.shopping.view.productcards.FwProductCardView

sealed class ProductCardsOptions {
    class Custom(
        val widthPx: Int,
        val heightPx: Int,
        val spaceBetweenItems: Int,
        val cardViewStartEndPadding: Int,
        val customViewProvider: () -> FwProductCardView
    ) : ProductCardsOptions()

    class Default(
        val ctaButtonText: Text = Text.SHOP_NOW,
        val isCtaVisible: Boolean = true,
        val isPriceVisible: Boolean = true,
        val cornerRadius: Float? = null
    ) : ProductCardsOptions() {
        companion object {
            // 4dp converted to pixels with the context provided by the global DI scope
            val DEFAULT_CORNER_RADIUS_DP: Float by lazy {
                // Computed once, on first read; if the global scope has no Context, the read
                // throws IllegalStateException, and Kotlin's lazy leaves the value unset, so a
                // later read tries again.
                val context = GlobalDiScope.provide(createKey("", Context::class.java), ParametersHolder())
                    ?: error("No value found for type " + Context::class.java)
                4f.dpToPx(context).toFloat()
            }
        }
    }

    enum class Text {
        SHOP_NOW, BUY_NOW
    }
}
